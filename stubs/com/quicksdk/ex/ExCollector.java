/*
 * Stand-in (not the real framework): the error collector of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.ex;

import android.util.Log;

/** Collects errors the adapter caught; here they go to the log. */
public class ExCollector {
    private static final String TAG = "QuickSDK.ExCollector";

    public static void reportError(Throwable e, ExNode node) {
        Log.e(TAG, "error in " + node, e);
    }
}
