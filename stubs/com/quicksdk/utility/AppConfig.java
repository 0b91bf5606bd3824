/*
 * Stand-in (not the real framework): the config store of the QuickSDK framework, which no package
 * registry serves. Only the members the channel adapter calls, plus init, which the framework
 * calls at application start. Values come from the application's manifest <meta-data> (e.g.
 * quicksdk_channel_name); the adapter adds its own at run time (e.g. channel_oaid).
 */
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfig {
    private static final String TAG = "QuickSDK.AppConfig";
    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Loads the manifest meta-data of the application; the framework calls it before any adapter. */
    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value != null) {
                        values.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no meta-data", e);
        }
    }

    /** The value, or null when there is none. */
    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void addConfigValue(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
