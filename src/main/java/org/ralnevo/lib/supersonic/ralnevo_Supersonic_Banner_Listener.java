/*
 * Turns IronSource banner callbacks into ralnevo events under the plugin's SDK key. Each event
 * carries the payload {"ad": adName}, and a load failure also adds the SDK error code. A click and
 * leaving the application both map to the same leave-application event.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Supersonic_Banner_Listener implements BannerListener {
    /**
     * These strings are the event names the core receives.
     */
    protected static String adLoadedEvent = "adViewDidReceiveAd";
    protected static String adLoadFailedEvent = "adViewDidFailToReceiveAdWithError";
    protected static String leaveApplicationEvent = "adViewWillLeaveApplication";
    protected static String presentScreenEvent = "adViewWillPresentScreen";
    protected static String dismissScreenEvent = "adViewDidDismissScreen";

    private String adName;

    public ralnevo_Supersonic_Banner_Listener ( String adName ){
        this.adName = adName;
    }

    /**
     * Builds the {"ad": adName} payload; if building it fails, the stack trace is printed and the
     * event is not raised.
     */
    private void raiseEvent( String event ) {
        JSONObject data = new JSONObject ();

        try {
            data.put ( "ad", adName );

            ralnevo.raiseRalneVoEvent(ralnevo_Supersonic.SDK_KEY, event, data );
        } catch ( JSONException e ){
            e.printStackTrace();
        }
    }


    @Override
    public void onBannerAdLoaded() {
        this.raiseEvent( adLoadedEvent );
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        JSONObject data = new JSONObject();
        try {
            data.put ( "ad", adName );
            // The integer error code reported by the SDK.
            data.put ( "error", error.getErrorCode() );
            ralnevo.raiseRalneVoEvent ( ralnevo_Supersonic.SDK_KEY, adLoadFailedEvent, data);
        } catch ( JSONException e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerAdClicked() {
        // A click raises the same event as onBannerAdLeftApplication, so receivers cannot tell the
        // two apart.
        this.raiseEvent( leaveApplicationEvent );
    }

    @Override
    public void onBannerAdScreenPresented() {
        this.raiseEvent( presentScreenEvent );
    }

    @Override
    public void onBannerAdScreenDismissed() {
        this.raiseEvent( dismissScreenEvent );
    }

    @Override
    public void onBannerAdLeftApplication() {
        this.raiseEvent( leaveApplicationEvent );
    }
}
