/*
 * Turns callbacks from one AdMob interstitial into ralnevo events under the plugin's SDK key.
 * setupPlacements creates one listener per interstitial placement and passes the placement key as
 * the ad name, so each event's ad field holds that key. Load events add the mediation adapter
 * class as ad_source. Failures send the error code instead, and close, open and leave-application
 * callbacks map to their own names.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * ralnevo ad listener for AdMob interstitials.
 */
class ralnevo_Admob_Interstitial_AdListener extends AdListener {
    static String loadedEvent = "interstitialDidReceiveAd";
    static String failedEvent = "interstitialDidFailToReceiveAdWithError";
    static String dismissedEvent = "interstitialDidDismissScreen";
    static String presentingEvent = "interstitialWillPresentScreen";
    static String leftAppEvent = "interstitialWillLeaveApplication";

    /**
     * The interstitial being listened to, queried only for its mediation adapter after a load.
     */
    private InterstitialAd interstitialAd;

    private String adUnitName;

    /**
     * Starts empty and holds the adapter from the latest load, so dismiss events after a show
     * report the network that served it.
     */
    private String adapterClassName = "";

    public ralnevo_Admob_Interstitial_AdListener(String adUnitName, InterstitialAd interstitial) {
        this.adUnitName = adUnitName;
        this.interstitialAd = interstitial;
    }

    private void raiseEvent(String eventName) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("ad", adUnitName);
            eventData.put("ad_source", adapterClassName);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, eventName, eventData);
        } catch (JSONException ex) {
            // This should never happen
            ex.printStackTrace();
        }
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        raiseEvent(dismissedEvent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("ad", adUnitName);
            eventData.put("error", errorCode);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, failedEvent, eventData);
        } catch (JSONException ex) {
            // This should never happen
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        raiseEvent(leftAppEvent);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        raiseEvent(presentingEvent);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Read only once loading succeeds, since the adapter is decided by the ad request that
        // filled.
        adapterClassName = interstitialAd.getMediationAdapterClassName();
        raiseEvent(loadedEvent);
    }
}
