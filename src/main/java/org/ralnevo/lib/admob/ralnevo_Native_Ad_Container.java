/*
 * Loads a unified native ad through an AdLoader, inflates one of three layouts chosen from the
 * aspect ratio of the first rectangle the host supplies, fills the headline, call-to-action, icon,
 * body or media views, and adds the view to the activity content. setRect drives this sequence. It
 * fixes the dp size and layout type once, populates the view if an ad is already loaded, applies
 * margins and pixel size, and attaches the view if it is not yet attached. refresh hides the view,
 * destroys the current ad and requests another, and the load callback repopulates because
 * pendingRefresh is set. onReady detaches the view from its parent on the UI thread.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Native_Ad_Container implements IRalnevoNativeViewListener {

    UnifiedNativeAdView adView;
    UnifiedNativeAd nativeAd;
    AdLoader adLoader;
    /**
     * Set true by the load callback and false by refresh. attachView does nothing while it is
     * false.
     */
    boolean adLoaded;
    private String adUnitId;
    private String eventKey;
    private android.widget.FrameLayout.LayoutParams layoutParams;
    /**
     * Zero until computeAdSize first runs. Every branch of the first run assigns a nonzero value.
     */
    private int adSizeType; // 1 - banner, 2 - rect, 3 - small rect
    private int widthPx;
    private int heightPx;
    //important: the "dp size" is ambiguous and depends on pixel density
    private int widthDp;
    private int heightDp;
    private boolean viewPopulated;
    private boolean viewAttached;
    /**
     * Set only by refresh. Without it, the load callback just stores the ad, and population waits
     * for setRect.
     */
    private boolean pendingRefresh;
    /**
     * Wall-clock milliseconds of the most recent successful load.
     */
    long loadTime;
    int slotIndex;

    public ralnevo_Native_Ad_Container(String adUnitId, String eventKey) {
        this.eventKey = eventKey;
        this.adUnitId = adUnitId;
        adLoader = buildAdLoader();
        viewPopulated = false;
        viewAttached = false;
        pendingRefresh = false;
    }

    private AdLoader buildAdLoader(){
        return new AdLoader.Builder(ralnevo.getActivity(),
                adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // On the first load nothing is populated here. The next setRect calls
                        // populateIfReady while viewPopulated is still false.
                        nativeAd = ad;
                        adLoaded = true;
                        loadTime = System.currentTimeMillis();
                        if (pendingRefresh){
                            populateView();
                            pendingRefresh = false;
                        }
                    }
                })
                .withAdListener(new ralnevo_Admob_Native_AdListener(eventKey, this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
    }

    private void populateView(){
        if (nativeAd == null){
            Log.e("cocos2d-x", "[ralnevo_Admob] the ad view had not been created or failed to create");
            return;
        }

        LayoutInflater inflater =
                (LayoutInflater) ralnevo.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is chosen by adSizeType: 1 gives the banner layout, 3 the small rect and 2
        // the rect. After a refresh the existing view is reused, so the layout picked at first
        // population stays.
        if (adView == null){
            if (adSizeType == 1){
                adView = (UnifiedNativeAdView) inflater.inflate(R.layout.native_unified_banner, null);
            }else if (adSizeType == 3){
                adView = (UnifiedNativeAdView) inflater.inflate(R.layout.native_unified_small_rect, null);
            }else if (adSizeType == 2){
                adView = (UnifiedNativeAdView) inflater.inflate(R.layout.native_unified_rect, null);
            }
        }else{
            Log.w("admob", "unifiedNativeAdView already inflated, not inflating again");
        }

        adView.setHeadlineView(adView.findViewById(R.id.title));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is shown only for banner and small rect. The rect layout shows a MediaView
        // instead, and only the banner has body text.
        if (adSizeType != 2){
            adView.setIconView(adView.findViewById(R.id.icon));
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
        }

        if (adSizeType == 1){
            adView.setBodyView(adView.findViewById(R.id.msg));
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (adSizeType == 2) {
            MediaView mediaView = adView.findViewById(R.id.mediaView);
            adView.setMediaView(mediaView);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        // Makes the view visible again after refresh set it to GONE.
        adView.setVisibility(View.VISIBLE);
        viewPopulated = true;
    }

    public void attachView(){
        // Attaches only when an ad has loaded and the view exists. Otherwise viewAttached stays
        // false and the next setRect tries again.
        if (!adLoaded) return;

        if (adView != null){
            ralnevo.getActivity().addContentView(adView, layoutParams);
            viewAttached = true;
        }
    }

    protected void destroyAd(){
        // Detach the UnifiedNativeAdView's MediaView.
        if (nativeAd != null && nativeAd.getVideoController().hasVideoContent()) {
            adView.setMediaView(null);
            adView.setNativeAd(nativeAd);
        }

        // Called only from refresh when adView exists, which means populateView already ran with a
        // non-null nativeAd.
        nativeAd.destroy();
    }

    public void refresh() {
        View v = getView();
        if (v != null){
            // The flags are set before the new request, so the load callback repopulates the same
            // view. The view stays hidden until then.
            adLoaded = false;
            pendingRefresh = true;
            v.setVisibility(View.GONE);

            destroyAd();

            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }

    private View getView(){
        View currentView = null;
        if (adView != null){
            currentView = adView;
        }else
            Log.w("admob", "no valid view returned");

        return currentView;
    }

    @Override
    public void setRect(float x, float y, float width, float height) {
        // The pixel size is applied to the layout params on every call, while the dp size and
        // layout type are fixed once.
        widthPx = (int) width;
        heightPx = (int) height;

        boolean adSizeTypeChanged = false;

        if (heightDp == 0) {
            heightDp = (int) pxToDp(height);
            adSizeTypeChanged = true;
        }

        if (widthDp == 0) {
            widthDp = (int) pxToDp(width);
            adSizeTypeChanged = true;
        }

        // The type is recomputed only on a call that filled a missing dp value, so later size
        // changes do not switch the layout.
        if (adSizeTypeChanged) computeAdSize();

        if (!viewPopulated){
            populateIfReady();
        }

        updateLayoutParams(x, y);

        View v = getView();
        if (v != null) v.setLayoutParams(layoutParams);

        if (!viewAttached) attachView();
    }

    private void updateLayoutParams(float x, float y){
        // One LayoutParams object is created and then mutated. attachView passes this same object
        // to addContentView.
        if (layoutParams == null)
            layoutParams
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
    }

    private void populateIfReady(){
        if (nativeAd != null){
            populateView();
        }
    }

    private void computeAdSize(){
        // Example: 320x50 dp gives 6.4, which is a banner (1). 300x250 gives 1.2 with both sides
        // above 130, which is a rect (2). 200x100 gives 2.0 with a height of 130 or less, which is
        // a small rect (3). Exactly 4.0, or below 0.25 with no type yet, falls to the else branch
        // and becomes a banner. A zero heightDp gives Infinity, which is a banner. Both sides zero
        // give NaN, which fails every comparison and lands in the else branch.
        float aspectRatio = (float) widthDp / (float) heightDp;

        // if the size is very wide -> we make it ~ a smart banner
        if (aspectRatio > 4.0f){
            adSizeType = 1;
        }

        // if the size is very tall -> the type is left unchanged, once it has one
        else if (aspectRatio < 0.25 && adSizeType != 0){
        }

        // Moderate aspect ratios:
        // large rect when both sides exceed 130dp, small rect otherwise
        else if (aspectRatio < 4.0f && aspectRatio >= 0.25f){
            if (widthDp > 130 && heightDp > 130)
                adSizeType = 2;
            else adSizeType = 3;
        }

        // Let's catch up now if we haven't got a valid assignment yet
        else{
            adSizeType = 1;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        View v = getView();
        if (v != null){
            if (visible){
                getView().setVisibility(View.VISIBLE);
            }else getView().setVisibility(View.GONE);
        }

    }

    @Override
    public void setOpacity(float opacity) {
        View v = getView();
        if (v != null) v.setAlpha(opacity);
    }

    @Override
    public float getContentWidth() {
        return 0;
    }

    @Override
    public float getContentHeight() {
        return 0;
    }

    @Override
    public void onReady() {
        View v = getView();
        // The removal is posted to the UI thread. Clearing viewAttached lets a later setRect add
        // the view again.
        if (v != null) ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (v.getParent() != null){
                    parent.removeView(v);
                    viewAttached = false;
                }
            }
        });
    }

    private float pxToDp(float px){
        Activity currentActivity = ralnevo.getActivity();

        // densityDpi divided by 160 gives the scale factor. At 480 dpi, 300 px becomes 300 / 3 =
        // 100 dp.
        float density = currentActivity.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        return px / (density/160f);
    }
}
