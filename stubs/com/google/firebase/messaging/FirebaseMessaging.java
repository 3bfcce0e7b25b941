/*
 * Stand-in for Firebase Cloud Messaging (it needs Google Play services and Firebase's server):
 * the topics this install is subscribed to are kept and logged under the tag "FirebaseMessaging".
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        // Topic names go unchecked here, while the real method throws on invalid ones.
        topics.add(topic);
        Log.d("FirebaseMessaging", "subscribed to " + topic + ", topics: " + topics);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.d("FirebaseMessaging", "unsubscribed from " + topic + ", topics: " + topics);
    }
}
