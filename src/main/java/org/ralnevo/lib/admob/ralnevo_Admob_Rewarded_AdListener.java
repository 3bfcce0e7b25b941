/*
 * Forwards the rewarded video ad callbacks from the Google Mobile Ads SDK to ralnevo's event
 * channel under ralnevo_Admob.SDK_KEY. Most events share one payload that holds the ad key and the
 * mediation adapter class name captured when the ad loaded. Reward and load-failure callbacks
 * build their own payloads. Closing an ad starts a new load through the owning ralnevo_Admob,
 * using the key and unit id given at construction.
 */
package org.ralnevo.lib.admob;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Admob_Rewarded_AdListener implements RewardedVideoAdListener {

    static String startedEvent = "onRewardedVideoAdStarted";
    static String endedEvent = "onRewardedVideoAdEnded";
    static String loadedEvent = "onRewardedVideoAdLoaded";
    static String rewardedEvent = "onRewardedVideoAdRewarded";
    static String clickedEvent = "onRewardedVideoAdClicked";
    static String openedEvent = "onRewardedVideoAdOpened";
    static String closedEvent = "onRewardedVideoAdClosed";
    static String showFailedEvent = "onRewardedVideoAdShowFailed";
    private String adKey;
    private String adUnitId;
    /**
     * Stays empty until onRewardedVideoAdLoaded fills it, so events raised before any load carry
     * no adapter name.
     */
    private String adSource = "";
    private ralnevo_Admob admob;
    private RewardedVideoAd rewardedVideoAd;


    public ralnevo_Admob_Rewarded_AdListener(String adKey, String adUnitId
            , ralnevo_Admob admob, RewardedVideoAd rewardedVideoAd) {
        this.adKey = adKey;
        this.adUnitId = adUnitId;
        this.admob = admob;
        this.rewardedVideoAd = rewardedVideoAd;
    }

    /**
     * If a put throws JSONException, the event is not raised at all and only the stack trace is
     * printed.
     */
    private void raiseEvent(String name) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ad", adKey);
            obj.put("ad_source", adSource);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY,
                    name, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        raiseEvent(openedEvent);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        raiseEvent(closedEvent);
        // Reloads with the same key and unit id right after the close event, so another ad is
        // requested before the next show.
        admob.loadRewardedAd(adKey, adUnitId);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The adapter name is read at load time, so every later event for this ad reports which
        // mediation adapter served it.
        adSource = rewardedVideoAd.getMediationAdapterClassName();
        raiseEvent(loadedEvent);
    }

    @Override
    public void onRewardedVideoStarted() {
        raiseEvent(startedEvent);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion of the video is reported under the "ended" event name.
        raiseEvent(endedEvent);
    }

    @Override
    public void onRewarded(final RewardItem rewardItem) {

        final JSONObject obj = new JSONObject();
        String rewardName = rewardItem.getType();
        int rewardAmount = rewardItem.getAmount();
        try {
            obj.put("reward_name", rewardName);
            obj.put("reward_amount", rewardAmount);

        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_admob] Failed parsing JSON in onRewardedVideoAdRewarded.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        // Raised even when a put failed, in which case the payload may be missing the reward
        // fields.
        ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY,
                rewardedEvent, obj);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        JSONObject obj = new JSONObject();
        try {
            // The integer error code is sent as a string, for example 3 becomes "3", and it goes
            // out under showFailedEvent.
            obj.put("error", "" + i);
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_admob] Failed parsing JSON in onRewardedVideoShowFail.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY,
                showFailedEvent, obj);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the application is reported as the clicked event.
        raiseEvent(clickedEvent);
    }

}
