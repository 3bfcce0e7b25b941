/*
 * Stand-in for Google Play services and Play Games: services are present, connect() signs in
 * the one player of this device, and results answer at once, kept per client for its session.
 */
package com.google.android.gms.common.api;

/** A result that is already there: the callback gets it at once */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
