/*
 * Turns callbacks for a native ad into ralnevo events under the plugin's SDK key, reading the
 * serving mediation adapter from the shared container. Unlike the banner and interstitial
 * listeners, it also refreshes the container when the user leaves the app through the ad.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * ralnevo ad listener for AdMob native ads.
 */
class ralnevo_Admob_Native_AdListener extends AdListener {
    /**
     * Names passed to raiseRalneVoEvent, one for each callback.
     */
    static String loadedEvent = "nativeDidReceiveAd";
    static String failedEvent = "nativeDidFailToReceiveAdWithError";
    static String dismissedEvent = "nativeDidDismissScreen";
    static String presentingEvent = "nativeWillPresentScreen";
    static String leftAppEvent = "nativeWillLeaveApplication";

    private String adUnitName;

    /**
     * Starts null rather than empty. JSONObject.put with a null value removes the key, so events
     * raised before a successful load carry no ad_source field at all.
     */
    private String adapterClassName;

    /**
     * Shared container. This listener reads its nativeAd on load and calls refresh on it after a
     * click-through.
     */
    private ralnevo_Native_Ad_Container container;

    public ralnevo_Admob_Native_AdListener(String adUnitName, ralnevo_Native_Ad_Container container) {
        this.adUnitName = adUnitName;
        this.container = container;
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
        // Refreshes after the event is raised, so the engine hears about the click before the
        // container changes its ad.
        container.refresh();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        raiseEvent(presentingEvent);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // read the mediation adapter that served the ad once it has loaded
        if (container.nativeAd != null && container.nativeAd.getMediationAdapterClassName() != null){
            adapterClassName = container.nativeAd.getMediationAdapterClassName().toString();
        }

        raiseEvent(loadedEvent);
    }
}
