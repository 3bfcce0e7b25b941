/*
 * Creates a smart-banner AdView, wraps it in its own FrameLayout added over the activity content,
 * and registers it with ralnevo's native-view binding so the host can place and show it through
 * the IRalnevoNativeViewListener callbacks. The constructor builds and binds the view before it
 * computes the size, and loadAd requests an ad with the request builder supplied by ralnevo_Admob.
 * setRect moves the banner by top-left margins, while the opacity and ready callbacks do nothing.
 */
package org.ralnevo.lib.admob;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Banner_Ad_Container implements IRalnevoNativeViewListener {

    ralnevo_Admob admob;
    Size size;
    private String adUnitId;
    private String adKey;
    private AdView adView;
    /**
     * Stays -1 until bindNativeView stores the id returned by ralnevo.bindNativeView.
     */
    private int nativeViewId = -1;

    ralnevo_Banner_Ad_Container(String adUnitId, String key, ralnevo_Admob admob) {
        this.adUnitId = adUnitId;
        this.adKey = key;
        this.admob = admob;
        // createAdView must run first, because computeSize fills size only when adView exists and
        // the content-size getters dereference size.
        this.createAdView();
        this.computeSize();

    }

    private void createAdView() {
        adView = new AdView(ralnevo.getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setBackgroundColor(Color.BLACK);
        // The second call overrides the first, so the banner background ends up transparent.
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdListener(new ralnevo_Admob_Banner_AdListener(adKey, adView));


        // The banner sits in its own FrameLayout, so the FrameLayout.LayoutParams margins set in
        // setRect position it inside that wrapper.
        FrameLayout tempLayout = new FrameLayout(ralnevo.getActivity());
        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        tempLayout.addView(adView, adParams);

        ralnevo.getActivity().addContentView(tempLayout, adParams);

        bindNativeView();
    }


    private void bindNativeView() {
        nativeViewId = ralnevo.bindNativeView(adView, adKey, this);
    }

    private void computeSize() {
        if (adView != null) {
            // The size comes from SMART_BANNER for the current activity, not from the view's
            // measured size.
            int height = AdSize.SMART_BANNER.getHeightInPixels(ralnevo.getActivity());
            int width = AdSize.SMART_BANNER.getWidthInPixels(ralnevo.getActivity());
            // The height is passed first, and getContentWidth reads getHeight while
            // getContentHeight reads getWidth, so this argument order and those getters must
            // change together.
            this.size = new Size(height, width);
        }
    }

    @Override
    public void setRect(float x, float y, float width, float height) {
        android.widget.FrameLayout.LayoutParams adParams =
                new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

        // The float coordinates are truncated to whole pixels, so 10.7 becomes 10. The width and
        // height arguments are ignored and the banner stays WRAP_CONTENT.
        adParams.leftMargin = (int) x;
        adParams.topMargin = (int) y;
        adParams.gravity = Gravity.LEFT | Gravity.TOP;

        getAdView().setLayoutParams(adParams);
    }

    @Override
    public void setVisible(boolean visible) {
        if (adView != null) {
            if (visible) {
                adView.setEnabled(true);
                adView.setVisibility(View.VISIBLE);
            } else {
                // GONE both hides the banner and removes it from layout, and disabling it stops
                // touch handling while hidden.
                adView.setEnabled(false);
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOpacity(float opacity) {
    }

    @Override
    public float getContentWidth() {
        return size.getHeight();
    }

    @Override
    public float getContentHeight() {
        return size.getWidth();
    }


    protected boolean loadAd() {
        // Always returns true because the outcome of the load arrives later through the banner's
        // ad listener.
        adView.loadAd(admob.createAdRequestBuilder()
                .build());

        return true;
    }


    protected AdView getAdView() {
        return adView;
    }


    protected int getNativeViewId() {
        return nativeViewId;
    }


    @Override
    public void onReady() {

    }
}
