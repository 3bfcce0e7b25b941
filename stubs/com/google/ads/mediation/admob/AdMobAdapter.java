/*
 * Stand-in for the Google Mobile Ads SDK: a test ad network on this device. Ads load at once
 * (an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST) and play through when shown.
 */
package com.google.ads.mediation.admob;

/** The mediation adapter that serves AdMob's own ads; its extras carry "npa" */
public final class AdMobAdapter {
}
