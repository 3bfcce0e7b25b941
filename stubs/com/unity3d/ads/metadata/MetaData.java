/*
 * Stand-in for Unity Ads' MetaData: the values set are kept, and commit() stores them in
 * Unity Ads' preferences on the device ("UnityAdsStorage"), where the ad network reads them.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor storage = context.getSharedPreferences("UnityAdsStorage", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            storage.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        storage.apply();
    }
}
