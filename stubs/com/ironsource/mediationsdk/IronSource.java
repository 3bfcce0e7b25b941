/*
 * Stand-in for the IronSource mediation SDK: an ad network on this device. Each ad unit starts
 * with init (an empty app key fails its loads with error 508), ads load and play through at once,
 * and the listeners hear of it on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumMap;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    static final String TAG = "IronSource";
    static final int ERROR_CODE_INIT_FAILED = 508;

    private static final Map<AD_UNIT, String> appKeys = new EnumMap<>(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static boolean initialized(AD_UNIT adUnit) {
        String appKey = appKeys.get(adUnit);
        return appKey != null && !appKey.isEmpty();
    }

    /**
     * Only records the key per unit, and a null or empty key later fails loads; the SDK contacts
     * its servers to initialize.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT adUnit : adUnits) {
            appKeys.put(adUnit, appKey);
            Log.d(TAG, "init " + adUnit + " with app key " + appKey);
            if (adUnit == AD_UNIT.REWARDED_VIDEO) rewardedVideoAvailable = initialized(adUnit);
        }
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    public static String getAdvertiserId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing in this stub, while the SDK uses it to follow network changes.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) { }

    public static void setConsent(boolean consent) {
        Log.d(TAG, "consent " + consent);
    }

    /**
     * Only logs here, as onPause does, while the SDK uses both to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    /** The listener hears of the rewarded video's availability once set */
    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(final String placementName) {
        if (!rewardedVideoAvailable) return;
        post(new Runnable() {
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                // The reward is fixed here at one "Virtual Item" for any placement name, while the
                // SDK takes the reward configured for the placement.
                listener.onRewardedVideoAdRewarded(new Placement(placementName, "Virtual Item", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                if (initialized(AD_UNIT.INTERSTITIAL)) {
                    interstitialReady = true;
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED, "init failed: no app key"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) return;
        interstitialReady = false;
        post(new Runnable() {
            public void run() {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(new Runnable() {
            public void run() {
                if (initialized(AD_UNIT.BANNER)) {
                    banner.getBannerListener().onBannerAdLoaded();
                } else {
                    banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED, "init failed: no app key"));
                }
            }
        });
    }
}
