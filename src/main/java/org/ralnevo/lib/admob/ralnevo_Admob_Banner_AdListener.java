/*
 * Turns AdMob banner callbacks into ralnevo events under the plugin's SDK key, each tagged with
 * the ad name given at construction. A successful load also reports the mediation adapter that
 * served the ad. Failures carry the error code instead of the source. Close, open and
 * leave-application callbacks each map to their own event name.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * ralnevo ad listener for AdMob banners.
 */
class ralnevo_Admob_Banner_AdListener extends AdListener {
    /**
     * Names passed to raiseRalneVoEvent, one for each callback.
     */
    static String loadedEvent = "adViewDidReceiveAd";
    static String failedEvent = "adViewDidFailToReceiveAdWithError";
    static String dismissedEvent = "adViewDidDismissScreen";
    static String presentingEvent = "adViewWillPresentScreen";
    static String leftAppEvent = "adViewWillLeaveApplication";

    protected final String sourceName = "ralnevo_admob";
    private String adUnitName;
    /**
     * Empty until onAdLoaded fills it, so events before any load report an empty ad_source. After
     * that it keeps the adapter from the latest load.
     */
    private String adapterClassName = "";
    private AdView adView;

    public ralnevo_Admob_Banner_AdListener(String adUnitName, AdView adView) {
        this.adUnitName = adUnitName;
        this.adView = adView;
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
        // Read after the load, so the name reflects the network that filled this request.
        adapterClassName = this.adView.getMediationAdapterClassName();
        raiseEvent(loadedEvent);
    }
}
