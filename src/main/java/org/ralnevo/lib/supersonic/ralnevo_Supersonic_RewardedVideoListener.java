/*
 * Forwards ironSource rewarded video callbacks to the game as ralnevo events: each callback takes
 * its event key from ralnevo_Supersonic, builds a JSON payload and raises it through
 * ralnevo.raiseRalneVoEvent to the target given at construction. Opened, closed, started and ended
 * send an empty object; availability sends a flag, reward and click send the placement's reward
 * details, and show failure sends the error message. If building a payload throws, the error is
 * logged and the event is still raised with whatever fields were already set.
 */
package org.ralnevo.lib.supersonic;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Supersonic_RewardedVideoListener implements RewardedVideoListener {
    /**
     * Overwritten at the start of every callback and read only by that callback's raise call, so
     * it holds the most recent event's key.
     */
    private String eventKey;
    /**
     * Fixed at construction; every event goes to this target.
     */
    private String eventTarget;

    public ralnevo_Supersonic_RewardedVideoListener(String target) {
        eventTarget = target;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_OPENED_KEY;
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLOSED_KEY;
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, new JSONObject());
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY;
        JSONObject value = new JSONObject();


        try {
        // For example, available = true raises the availability event with {"flag":true}.
        value.put("flag",  available);
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON in onVideoAvailabilityChanged.  Error: " + e.getMessage());
            e.printStackTrace();
        }

        // Raised even when the put failed, in which case the payload is an empty object.
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, value);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_STARTED_KEY;
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdEnded() {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_ENDED_KEY;
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, new JSONObject());
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_REWARDED_KEY;
        JSONObject value = new JSONObject();
        // The catch covers only the puts below; a placement with reward amount 10 yields
        // {"reward_name":..., "reward_amount":10, "placement_name":...}.
        String placementName = placement.getPlacementName();
        String rewardName = placement.getRewardName();
        int rewardAmount = placement.getRewardAmount();
        try {
            value.put("reward_name", rewardName);
            value.put("reward_amount", rewardAmount);
            value.put("placement_name", placementName);
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON in onRewardedVideoAdRewarded.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, value);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY;
        JSONObject value = new JSONObject();
        try {
            // Only the error's message is forwarded; its code is not included in the payload.
            value.put("error", ironSourceError.getErrorMessage());
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON in onRewardedVideoShowFail.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, value);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        eventKey = ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLICKED_KEY;
        JSONObject value = new JSONObject();
        // Builds the same three fields as onRewardedVideoAdRewarded; only the event key differs.
        String placementName = placement.getPlacementName();
        String rewardName = placement.getRewardName();
        int rewardAmount = placement.getRewardAmount();
        try {
            value.put("reward_name", rewardName);
            value.put("reward_amount", rewardAmount);
            value.put("placement_name", placementName);
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON in onRewardedVideoAdClicked.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        ralnevo.raiseRalneVoEvent(eventTarget, eventKey, value);
    }
}
