/*
 * Stand-in for the Google Mobile Ads SDK: a test ad network on this device. Ads load at once
 * (an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST) and play through when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static float appVolume = 1;
    private static boolean appMuted;

    public static void initialize(Context context, String applicationCode) {
        Log.d("Ads", "initialized for app " + applicationCode);
    }

    /**
     * A new ad on each call; the real SDK returns a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static float getAppVolume() {
        return appVolume;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }
}
