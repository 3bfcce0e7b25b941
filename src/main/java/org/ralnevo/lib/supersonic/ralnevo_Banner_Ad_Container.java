/*
 * Creates an IronSource smart banner, places it in a FrameLayout holder layered over the
 * activity's content, and registers it with ralnevo as the native view "banner". The core then
 * drives it through the IRalnevoNativeViewListener callbacks: setRect repositions it, setVisible
 * shows or hides it, and the content size methods report a pixel size. The constructor sets the
 * margins, then creates and loads the banner, then computes the size, and each step depends on the
 * one before. ralnevo_Supersonic builds it inside a UI-thread Runnable, once per plugin.
 */
package org.ralnevo.lib.supersonic;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Banner_Ad_Container implements IRalnevoNativeViewListener
{
    ralnevo_Supersonic  supersonic;
    /**
     * Stays -1 until bindNativeView stores the id from ralnevo.bindNativeView; the getBannerAd
     * command returns this value.
     */
    private int nativeViewId = -1;
    IronSourceBannerLayout bannerLayout;

    /**
     * Pixel margins. The bannerSize command adds both to the height it reports, and bottomMargin
     * also offsets the initial bottom-centred layout.
     */
    int bottomMargin;
    int topMargin;

    /**
     * Pixel size set once by computeSize; it stays null if no banner layout exists.
     */
    Size size;


    ralnevo_Banner_Ad_Container ( ralnevo_Supersonic supersonic ){
        this.supersonic = supersonic;

        // These must be assigned before createAndLoadBanner, which reads bottomMargin into the
        // layout params.
        this.bottomMargin = 10;
        this.topMargin = 10;

        createAndLoadBanner ();
        // Runs after creation so that bannerLayout is already set when it is read.
        computeSize ();
    }

    private void computeSize() {
        if ( this.bannerLayout != null ) {
            float density = ralnevo.getActivity ().getResources ().getDisplayMetrics ().density;
            // Each SDK dimension is scaled by the display density, e.g. 50 at density 3.0 gives
            // 150.
            this.size = new Size ( this.bannerLayout.getSize ().getHeight () * density, this.bannerLayout.getSize ().getWidth () * density );
        }
    }

    private void createAndLoadBanner() {
        this.bannerLayout = IronSource.createBanner(ralnevo.getActivity (), ISBannerSize.SMART );

        FrameLayout viewGroup = new FrameLayout (ralnevo.getActivity ());
        // One params object serves both the banner inside the holder and the holder inside the
        // activity, so both are wrap-content, bottom-centred and lifted by bottomMargin.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layout.bottomMargin = this.bottomMargin;
        viewGroup.addView (this.bannerLayout, layout );

        // addContentView layers the holder on top of the current content instead of replacing it.
        ralnevo.getActivity ().addContentView ( viewGroup, layout );

        this.bannerLayout.setBannerListener ( new ralnevo_Supersonic_Banner_Listener ( "banner" ) );

        // Register ad
        bindNativeView ();

        // The load starts only after the listener and the native view binding are in place, so
        // load callbacks find both ready.
        IronSource.loadBanner(this.bannerLayout);
    }

    private void bindNativeView(){
        // Registers with a null first argument under the name "banner", and passes this object as
        // the listener the core calls back.
        this.nativeViewId = ralnevo.bindNativeView ( null, "banner", this );
    }

    @Override
    public void setRect(float x, float y, float w, float h) {
        // Replaces the bottom-centred params with top-left anchoring, so x and y become pixel
        // offsets; casting drops fractions, e.g. 12.7 becomes 12. w and h are ignored.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams ( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.leftMargin = (int)x;
        layout.topMargin = (int)y;
        layout.gravity = Gravity.TOP | Gravity.LEFT;

        this.bannerLayout.setLayoutParams ( layout );
    }

    @Override
    public void setOpacity(float opacity) {
    }

    @Override
    public void setVisible(boolean flag) {
        this.bannerLayout.getSize ().getWidth ();
        this.bannerLayout.getSize ().getHeight ();
        
        // Enabled state and visibility change together; GONE also removes the banner from layout.
        if ( this.bannerLayout != null ) {
            if ( flag ){
                this.bannerLayout.setEnabled ( true );
                this.bannerLayout.setVisibility ( View.VISIBLE );
            } else {
                this.bannerLayout.setEnabled ( false );
                this.bannerLayout.setVisibility ( View.GONE );
            }
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public float getContentWidth() {
        // Reads the Size computed once in the constructor; later size changes of the banner are
        // not picked up.
        return this.size.getHeight ();
    }

    @Override
    public float getContentHeight() {
        return this.size.getWidth ();
    }

    protected int getNativeViewId() {
        return this.nativeViewId;
    }
}
