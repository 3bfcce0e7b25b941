package org.ralnevo.lib.supersonic_adapters.unity_ads;

import com.unity3d.ads.metadata.MetaData;

import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.supersonic_ads_base.ISupersonicAdapter;

/**
 * Unity Ads adapter of the supersonic plugin: Unity Ads is mediated
 * through IronSource and gets the user's consent as its GDPR metadata.
 */
public class ralnevo_Supersonic_UnityAds implements ISupersonicAdapter {

    @Override
    public void initialize() { }

    @Override
    public void setTestMode(boolean isTestMode) { }

    /**
     * This is the only hook that acts; initialize, test mode and the lifecycle calls are empty for
     * this adapter.
     */
    @Override
    public void setConsent(boolean consent) {
        // This needs ralnevo's activity, so it must run after ralnevo.init. Nothing reaches Unity
        // Ads until commit().
        MetaData gdprMetaData = new MetaData(ralnevo.getActivity());
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();
    }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onPause() { }

    @Override
    public void onResume() { }

    @Override
    public void destroy() { }
}
