/*
 * Stand-in for the IronSource mediation SDK: an ad network on this device. Each ad unit starts
 * with init (an empty app key fails its loads with error 508), ads load and play through at once,
 * and the listeners hear of it on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (size == ISBannerSize.SMART) {
            size = metrics.heightPixels / metrics.density > 720 ? ISBannerSize.LEADERBOARD : ISBannerSize.BANNER;
        }
        this.size = size;
        setLayoutParams(new FrameLayout.LayoutParams(Math.round(size.getWidth() * metrics.density), Math.round(size.getHeight() * metrics.density)));
    }

    public ISBannerSize getSize() {
        return size;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }
}
