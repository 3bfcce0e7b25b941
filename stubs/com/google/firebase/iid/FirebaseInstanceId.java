/*
 * Stand-in for Firebase Instance ID (it needs Google Play services and Firebase's server):
 * the token that getToken() gives is made once for this install and is the same on each call.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, while the real method can give null before its token exists.
     */
    public String getToken() {
        return token;
    }
}
