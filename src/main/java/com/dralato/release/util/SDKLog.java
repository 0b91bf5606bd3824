/*
 * Writes error and debug logs whose tag gets the YYRelease- prefix; for example, tag SDKUtils
 * becomes YYRelease-SDKUtils.
 */
package com.dralato.release.util;

import android.util.Log;

/**
 * 发行层日志, 统一加前缀便于过滤
 */
public class SDKLog {
    private static final String PREFIX = "YYRelease-";

    public static void e(String tag, String msg) {
        // String.valueOf makes a null msg print as the text null.
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }
}
