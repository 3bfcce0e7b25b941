/*
 * Plugin that exposes Firebase Cloud Messaging under the name firebase_messaging. callCommand
 * dispatches string commands that fetch the instance token or change topic subscriptions, and it
 * writes any reply into the caller's result object. init logs the launching intent's extras as
 * JSON. Its lifecycle hooks are empty, and it never consumes back presses or activity results.
 */
package org.galdetia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

import java.util.Set;

public class ralnevo_FirebaseMessaging implements ralnevo_plugin {

    private String SDK_KEY = "firebase_messaging";

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public boolean callCommand(String msg, JSONObject value, JSONObject result) {
        // This stays true for unrecognized commands too, so an unknown msg reports success and
        // leaves result untouched; only a JSONException, such as one from a missing "topic" key,
        // returns false.
        boolean success = true;
        try {
            if (msg.equals("getToken"))
                result.put("value", getToken());
            else if (msg.equals("subscribeToTopic")) {
                String topic = value.getString("topic");
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
            else if (msg.equals("usubscribeFromTopic")) {
                String topic = value.getString("topic");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onPause () { }

    @Override
    public void onResume () { }

    @Override
    public boolean onBackPressed() { return false; }

    @Override
    public void init(Activity activity) {
        // Extras are null when the intent carries none, hence the check below; each extra is
        // copied by key, and a value that put rejects is skipped without stopping the loop.
        Bundle b = activity.getIntent().getExtras();

        JSONObject message = new JSONObject();
        if (b != null) {
            Set<String> keys = b.keySet();
            for (String key : keys)
                try {
                    message.put(key, b.get(key));
                } catch (JSONException e) { }
        }
        Log.d("cocos2d", "URL HASH: " + message.toString());
    }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }

    @Override
    public boolean onActivityResult (int requestCode, int resultCode, Intent data) { return false; }
}
