/*
 * Stand-in for Google Play services and Play Games: services are present, connect() signs in
 * the one player of this device, and results answer at once, kept per client for its session.
 */
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final long retrievedTimestamp = System.currentTimeMillis();

    /**
     * Fixed values; the real player reports the signed-in account's.
     */
    public String getDisplayName() { return "Player One"; }
    public String getPlayerId() { return "g01234567890123456789"; }
    public String getTitle() { return "Novice"; }
    public Uri getIconImageUri() { return Uri.parse("content://com.google.android.gms.games.background/images/icon"); }
    public Uri getHiResImageUri() { return Uri.parse("content://com.google.android.gms.games.background/images/hires"); }
    public long getLastPlayedWithTimestamp() { return -1; }
    public long getRetrievedTimestamp() { return retrievedTimestamp; }
}
