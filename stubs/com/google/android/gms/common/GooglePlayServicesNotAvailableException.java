/*
 * Stand-in for Google Play services and Play Games: services are present, connect() signs in
 * the one player of this device, and results answer at once, kept per client for its session.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
