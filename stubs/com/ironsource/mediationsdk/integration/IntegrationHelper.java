/*
 * Stand-in for the IronSource mediation SDK: an ad network on this device. Each ad unit starts
 * with init (an empty app key fails its loads with error 508), ads load and play through at once,
 * and the listeners hear of it on the main thread.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // Checks nothing, while the real helper logs its check of each adapter and the manifest.
        Log.i("IntegrationHelper", "Verifying Integration: IronSource SDK - VERIFIED");
    }
}
