/*
 * Stand-in for Google's Mobile Ads Mediation Test Suite: launch() opens the suite's screen
 * for the given AdMob app id.
 */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.content.Intent;

public class MediationTestSuite {
    public static final String ACTION = "com.google.android.ads.mediationtestsuite.LAUNCH";
    public static final String APP_ID = "app_id";

    public static void launch(Context context, String appId) {
        Intent intent = new Intent(ACTION).putExtra(APP_ID, appId);
        context.startActivity(intent);
    }
}
