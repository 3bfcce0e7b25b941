/*
 * Stand-in for the Google Mobile Ads SDK: a test ad network on this device. Ads load at once
 * (an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST) and play through when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** The screen's width by 32, 50 or 90 dp as the screen is up to 400, up to 720 or more dp high */
    public static final AdSize SMART_BANNER = new AdSize();

    public int getWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
