/*
 * Bridges named commands from the ralnevo core to the IronSource SDK, reading JSON parameters and
 * writing results into returnData. The "init" command must run first: it stores the app key and
 * starts the rewarded-video unit, and the interstitial and banner units reuse that key when they
 * are first cached. Each of these two units is initialised only once, guarded by its own flag.
 * Banner work is posted to the UI thread and delegated to one ralnevo_Banner_Ad_Container.
 * Lifecycle callbacks and consent changes are forwarded to the registered ISupersonicAdapter list.
 */
package org.ralnevo.lib.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;
import org.ralnevo.lib.supersonic_ads_base.ISupersonicAdapter;

public class ralnevo_Supersonic implements ralnevo_plugin {
    /**
     * Returned by getName and used as the SDK key by every listener when it raises events.
     */
    public static String SDK_KEY = "supersonic";

    // Rewarded Video Delegate callbacks
    public static String SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY = "onRewardedVideoAdAvailabilityChanged";

    public static String SDK_REWARDED_VIDEO_AD_STARTED_KEY = "onRewardedVideoAdStarted";
    public static String SDK_REWARDED_VIDEO_AD_ENDED_KEY = "onRewardedVideoAdEnded";
    public static String SDK_REWARDED_VIDEO_AD_OPENED_KEY = "onRewardedVideoAdOpened";
    public static String SDK_REWARDED_VIDEO_AD_CLOSED_KEY = "onRewardedVideoAdClosed";
    public static String SDK_REWARDED_VIDEO_AD_REWARDED_KEY = "onRewardedVideoAdRewarded";
    public static String SDK_REWARDED_VIDEO_AD_CLICKED_KEY = "onRewardedVideoAdClicked";
    public static String SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY = "onRewardedVideoAdShowFailed";


    /**
     * Null until the "init" command succeeds; the later IronSource.init calls for interstitial and
     * banner pass it on.
     */
    private String appKey;

    /**
     * Each flag makes sure its ad unit's IronSource.init runs at most once per plugin instance.
     */
    private boolean interstitialInitialized = false;
    private boolean bannerInitialized = false;

    /**
     * Created on the first cacheBanner and reused after that.
     */
    private ralnevo_Banner_Ad_Container bannerAd;

    /**
     * Filled by addAdapter; lifecycle and consent calls reach the adapters in insertion order.
     */
    List<ISupersonicAdapter> adapters = new ArrayList<ISupersonicAdapter>();



    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public void init(Activity activityMain) {

    }

    @Override
    public boolean callCommand(String command, JSONObject parameters,
                               JSONObject returnData) {

        // This stays true for unknown commands and for any branch that finishes; only a
        // JSONException or a failed initWithConfig makes it false.
        boolean callSucceeded = true;

        try {
            if (command.equals("init")) {
                // A missing "config" object throws a JSONException, which the catch below turns
                // into false.
                callSucceeded = initWithConfig ( parameters.getJSONObject( "config" ) );
            } else if ( command.equals( "validate" ) ) {
                Log.d("cocos2d-x", "[ralnevo_supersonic] validating sdk integration");
                IntegrationHelper.validateIntegration ( ralnevo.getActivity () );
            } else if ( command.equals("isRewardedVideoAvailable") ) {
                boolean flag = IronSource.isRewardedVideoAvailable ();
                Log.d ( "poop", "isRewardedVideoAvailable: " + flag );
                returnData.put ( "flag", flag);
            } else if ( command.equals( "showRewardedVideo" ) ) {
                // placement_name is optional; without it the call uses the SDK's no-argument
                // overload.
                if ( parameters.has ( "placement_name" ) ) {
                    IronSource.showRewardedVideo ( parameters.getString ( "placement_name" ));
                } else {
                    IronSource.showRewardedVideo ();
                }
            } else if ( command.equals ( "enableTracking" ) ) {
                // Without an "enable" key the command does nothing and still reports success.
                if ( parameters.has ( "enable" ) ) {
                    this.setConsent ( parameters.getBoolean ( "enable" ) );
                }
            } else if (command.equals ( "cacheInterstitial" ) ) {
                // The first call initialises the interstitial unit and installs its listener;
                // every call, the first included, requests a new load.
                if ( !this.interstitialInitialized ) {
                    IronSource.init ( ralnevo.getActivity (), this.appKey, IronSource.AD_UNIT.INTERSTITIAL);

                    IronSource.setInterstitialListener ( new ralnevo_Supersonic_Interstitial_Listener ("interstitial" ) );

                    this.interstitialInitialized = true;
                }
                IronSource.loadInterstitial();
            } else if ( command.equals ( "isInterstititalReady" )) {
                returnData.put ( "is_ready", IronSource.isInterstitialReady () );
            } else if ( command.equals ( "showInterstitial" ) ){
                IronSource.showInterstitial ();
            } else if (command.equals ( "cacheBanner" ) ) {
                // The SDK unit is initialised on the calling thread, but the view work is posted
                // to the UI thread.
                if ( !this.bannerInitialized ) {
                    IronSource.init ( ralnevo.getActivity (), this.appKey, IronSource.AD_UNIT.BANNER);
                    this.bannerInitialized = true;
                }

                // A final local so the anonymous Runnable can reach this instance.
                final ralnevo_Supersonic supersonic = this;

                ralnevo.getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        supersonic.createBannerAd ();
                    }
                });

            } else if ( command.equals ( "hideBanner" ) ) {
                final ralnevo_Supersonic supersonic = this;

                ralnevo.getActivity ().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        supersonic.hideBannerAd ();
                    }
                });
            } else if ( command.equals ( "getBannerAd" ) ) {
                try {
                    // The id is returned at once while the show runs later on the UI thread; the
                    // id is -1 if no banner has been cached.
                    if (this.bannerAd != null) {
                        final ralnevo_Supersonic supersonic = this;

                        ralnevo.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                supersonic.bannerAd.setVisible(true);
                            }
                        });

                        returnData.put("id", this.bannerAd.getNativeViewId());
                    } else {
                        returnData.put("id", -1);
                    }
                } catch (Exception e){
                    Log.e( "poop", "exception: " + e.getMessage() );
                }
            } else if ( command.equals ( "bannerSize" ) ){
                int width;
                int height;

                int adContainerPadding = 0;
                
                // Example: a 1920 px tall screen at density 2.0 is 960 dp, which is over 720, so
                // the size is 728x90 dp; at a system density of 2.0 that is 1456x180 px.
                if ( this.getScreenHeightDp() > 720 ) {
                    height = (int)dpToPx( 90 );
                    width = (int)dpToPx ( 728 );
                } else {
                    height = (int)dpToPx( 50 );
                    width = (int)dpToPx ( 320 );
                }

                // Margins are added only once a banner exists; with the 10+10 defaults, 180 px
                // becomes 200 px.
                if ( this.bannerAd != null ) {
                    adContainerPadding = this.bannerAd.bottomMargin + this.bannerAd.topMargin;
                    height += adContainerPadding;
                }

                returnData.put ( "width", width );
                returnData.put ( "height", height );
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception goes up to the caller.
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON on callCommand.  Error: " + e.getMessage());
            callSucceeded = false;
            e.printStackTrace();
        }

        return callSucceeded;
    }

    private float dpToPx( float dp ){
        // Uses the system density rather than the activity's, e.g. 50 dp at 3.0 gives 150 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    private int getScreenHeightDp(){
        DisplayMetrics dm = ralnevo.getActivity().getResources().getDisplayMetrics();
        // Casting truncates, e.g. 2392 px at density 3.0 gives 797.33, which becomes 797 dp.
        return (int)( dm.heightPixels / dm.density );
    }

    // Passes the consent flag to IronSource and to every registered adapter
    private void setConsent( boolean flag ) {
        IronSource.setConsent ( flag );

        Iterator<ISupersonicAdapter> it = this.adapters.iterator ();

        while( it.hasNext ()) {
            it.next ().setConsent ( flag );
        }
    }

    /**
     * Runs on the UI thread, posted by cacheBanner; building the container adds its view and
     * starts the first load.
     */
    private void createBannerAd(){
        // one banner for the session: caching it again loads it again
        if ( this.bannerAd != null ) {
            IronSource.loadBanner ( this.bannerAd.bannerLayout );
            return;
        }
        this.bannerAd = new ralnevo_Banner_Ad_Container ( this );
    }

    private void hideBannerAd(){
        // Hides the banner without releasing it, so getBannerAd can show it again.
        if ( this.bannerAd != null ) {
            this.bannerAd.setVisible ( false );
        }
    }

    // MARK: - Private Helper Functions
    private boolean initWithConfig ( JSONObject config ) {
        try {
            // A missing "appkey" returns false before any IronSource call is made.
            this.appKey = config.getString("appkey");
        } catch ( JSONException e ){
            Log.e( "cocos2d-x", "[ralnevo_supersonic] error parsing config for initWithConfig. Error: " + e.getMessage () );
            return false;
        }

        // The user id is set before init, so the rewarded-video unit starts with it.
        IronSource.setUserId(IronSource.getAdvertiserId(ralnevo.getActivity()));
        // Only the rewarded-video unit starts here; the interstitial and banner units start on
        // their first cache command.
        IronSource.init ( ralnevo.getActivity (), this.appKey, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.setRewardedVideoListener ( new ralnevo_Supersonic_RewardedVideoListener ( getName () ) );

        IronSource.shouldTrackNetworkState(ralnevo.getActivity(), true);

        return true;
    }

    @Override
    public void onStart() {
        // Only the adapters are told about start and stop; IronSource itself is not called.
        Iterator<ISupersonicAdapter> it = this.adapters.iterator ();

        while( it.hasNext ()) {
            it.next ().onStart();
        }
    }

    @Override
    public void onStop() {
        Iterator<ISupersonicAdapter> it = this.adapters.iterator ();

        while( it.hasNext ()) {
            it.next ().onStop();
        }
    }

    @Override
    public void onResume() {
        // IronSource.onResume runs only while ralnevo.hack_IronSourceFirstRun is set, and the flag
        // is then cleared, so later resumes skip it.
        if( ralnevo.hack_IronSourceFirstRun ){
            IronSource.onResume ( ralnevo.getActivity () );
            ralnevo.hack_IronSourceFirstRun = false;
        }

        Iterator<ISupersonicAdapter> it = this.adapters.iterator ();

        while( it.hasNext ()) {
            it.next ().onResume();
        }

    }

    @Override
    public void onPause() {
        // Shares the flag with onResume, so whichever of the two runs first while it is set makes
        // the only IronSource call.
        if( ralnevo.hack_IronSourceFirstRun ){
            IronSource.onPause ( ralnevo.getActivity () );
            ralnevo.hack_IronSourceFirstRun = false;
        }

        Iterator<ISupersonicAdapter> it = this.adapters.iterator ();

        while( it.hasNext ()) {
            it.next ().onPause();
        }

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * No duplicate check: an adapter added twice gets every lifecycle and consent call twice.
     */
    public void addAdapter( ISupersonicAdapter adapter ) {
        this.adapters.add ( adapter );
    }
}
