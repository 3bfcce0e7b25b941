/*
 * Turns IronSource interstitial callbacks into ralnevo events under the plugin's SDK key, each
 * with the payload {"ad": adName}. A load failure adds the SDK error code. Both opened and
 * show-succeeded raise interstitialWillPresentScreen. A show failure raises no event.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Supersonic_Interstitial_Listener implements InterstitialListener {


    private String adName;

    /**
     * If building the payload fails, the stack trace is printed and no event is raised.
     */
    private void raiseEvent( String event ) {
        JSONObject data = new JSONObject ();

        try {
            data.put ( "ad", this.adName );

            ralnevo.raiseRalneVoEvent(ralnevo_Supersonic.SDK_KEY, event, data );
        } catch ( JSONException e ){
            e.printStackTrace();
        }
    }

    public ralnevo_Supersonic_Interstitial_Listener ( String adName ) {
        this.adName = adName;
    }

    @Override
    public void onInterstitialAdReady() {
        this.raiseEvent( "interstitialDidReceiveAd" );
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        JSONObject data = new JSONObject ();

        try {
            data.put ( "ad", this.adName );
            // The integer error code from the SDK, sent next to the ad name.
            data.put( "error", error.getErrorCode());

            ralnevo.raiseRalneVoEvent( ralnevo_Supersonic.SDK_KEY, "interstitialDidFailToReceiveAdWithError", data );
        } catch ( JSONException e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdOpened() {
        this.raiseEvent( "interstitialWillPresentScreen" );
    }

    @Override
    public void onInterstitialAdClosed() {
        this.raiseEvent( "interstitialDidDismissScreen" );
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        // Raises the same event as onInterstitialAdOpened, so receivers may see it from either
        // callback.
        this.raiseEvent( "interstitialWillPresentScreen" );
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {

    }

    @Override
    public void onInterstitialAdClicked() {
        this.raiseEvent( "interstitialWillLeaveApplication" );
    }
}
