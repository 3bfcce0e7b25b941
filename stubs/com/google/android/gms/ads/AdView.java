/*
 * Stand-in for the Google Mobile Ads SDK: a test ad network on this device. Ads load at once
 * (an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST) and play through when shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private String mediationAdapterClassName;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }

    public void loadAd(AdRequest request) {
        // This throws if no listener is set, while the real AdView loads without one.
        if (AdRequest.serve(adUnitId, adListener)) {
            mediationAdapterClassName = AdMobAdapter.class.getName();
            adListener.onAdLoaded();
        }
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public void destroy() {
        removeAllViews();
        mediationAdapterClassName = null;
    }
}
