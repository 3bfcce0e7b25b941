/*
 * Adapter that passes activity lifecycle and consent to IronSource. A shared flag in ralnevo gates
 * each lifecycle call, so IronSource hears at most one call per resume or pause cycle.
 */
package org.ralnevo.lib.admob_supersonic;

import com.ironsource.mediationsdk.IronSource;

import org.ralnevo.lib.admob.IAdmobAdapter;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Admob_Supersonic implements IAdmobAdapter {

    @Override
    public void onResume() {
        // ralnevo.onResume and ralnevo.onPause set this flag to true. The first of this method or
        // onPause to run afterwards forwards its call to IronSource and clears the flag. Later
        // calls do nothing until the flag is set again.
        if (ralnevo.hack_IronSourceFirstRun) {
            IronSource.onResume(ralnevo.getActivity());
            ralnevo.hack_IronSourceFirstRun = false;
        }
    }

    @Override
    public void onPause() {
        if (ralnevo.hack_IronSourceFirstRun) {
            IronSource.onPause(ralnevo.getActivity());
            ralnevo.hack_IronSourceFirstRun = false;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        // The tracking switch is passed to IronSource unchanged as its consent value.
        IronSource.setConsent(enabled);
    }

}
