/*
 * Stand-in for the IronSource mediation SDK: an ad network on this device. Each ad unit starts
 * with init (an empty app key fails its loads with error 508), ads load and play through at once,
 * and the listeners hear of it on the main thread.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
