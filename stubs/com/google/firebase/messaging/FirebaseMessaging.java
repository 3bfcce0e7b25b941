/*
 * Stand-in for Firebase Cloud Messaging (it needs Google Play services and Firebase's server):
 * a(topic) and b(topic) are the obfuscated names of subscribeToTopic and unsubscribeFromTopic;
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

    public synchronized void a(String topic) {
        topics.add(topic);
        Log.d("FirebaseMessaging", "subscribed to " + topic + ", topics: " + topics);
    }

    public synchronized void b(String topic) {
        topics.remove(topic);
        Log.d("FirebaseMessaging", "unsubscribed from " + topic + ", topics: " + topics);
    }
}
