/*
 * Stand-in for Crashlytics (Fabric's crash reporting service): a logged exception goes to the
 * device log under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal: " + throwable.getMessage(), throwable);
    }
}
