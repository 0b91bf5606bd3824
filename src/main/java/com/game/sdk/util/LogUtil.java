/*
 * Each getInstance call makes a new logger bound to one tag. d is silenced when the static debug
 * flag is false, while e and business always log.
 */
package com.game.sdk.util;

import android.util.Log;

/**
 * 日志工具: d 为调试日志, e 为错误日志, business 为业务流程日志(始终输出, 统一用 BUSINESS_TAG 便于过滤)
 */
public class LogUtil {

    public static final String BUSINESS_TAG = "-----SDK_BUSINESS-----";
    /**
     * 是否输出调试日志
     */
    public static boolean debug = true;

    private final String tag;

    private LogUtil(String tag) {
        // A null tag becomes "", so Log never gets a null tag.
        this.tag = tag == null ? "" : tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void business(String msg) {
        // Business lines all share BUSINESS_TAG and carry the caller's tag as a prefix, e.g.
        // "-----TokenKit----- msg".
        Log.i(BUSINESS_TAG, tag + " " + msg);
    }
}
