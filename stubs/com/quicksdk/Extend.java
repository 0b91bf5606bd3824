/*
 * Stand-in (not the real framework): the plugin entry of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/** Hands a call on to the framework's plugins; this stand-in has none, so the call is logged. */
public class Extend {
    private static final String TAG = "QuickSDK.Extend";
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int funcType, Object... params) {
        StringBuilder sb = new StringBuilder("callPlugin ").append(funcType);
        for (Object p : params) {
            sb.append(' ').append(p);
        }
        Log.d(TAG, sb.toString());
    }
}
