/*
 * Static registry for one anti-addiction handler; changeAntiAddiction delegates to it or fails at
 * once, and a later register replaces the earlier handler.
 */
package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.inter.StringCallBack;

/**
 * <p>description：实名/防沉迷修改, 由平台在 init 时注册具体做法<p>
 */
public class RealInfoHand {
    private static OnChangeAntiAddiction sHandler;

    public interface OnChangeAntiAddiction {
        void doSome(Activity activity, StringCallBack callBack);
    }

    public static void register(OnChangeAntiAddiction handler) {
        sHandler = handler;
    }

    /**
     * 平台没有注册(未初始化或不支持)时直接回调失败
     */
    public static void changeAntiAddiction(Activity activity, StringCallBack callBack) {
        if (sHandler == null) {
            if (callBack != null) {
                // callBack may be null, and then nothing is reported.
                callBack.onFail("not support or not init");
            }
            return;
        }
        // callBack is passed on as is, possibly null.
        sHandler.doSome(activity, callBack);
    }
}
