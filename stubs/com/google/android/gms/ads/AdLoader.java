/*
 * Stand-in for the Google Mobile Ads SDK: a test ad network on this device. Ads load at once
 * (an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST) and play through when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Listeners are called at once, on the caller's thread, with a made-up ad, unlike the Mobile
     * Ads SDK, which loads over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        if (AdRequest.serve(builder.adUnitId, builder.adListener)) {
            builder.nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test Ad: " + builder.adUnitId,
                    "A native test ad", "Install", new ColorDrawable(Color.GRAY)));
            builder.adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, unlike the SDK, which applies them to the ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
