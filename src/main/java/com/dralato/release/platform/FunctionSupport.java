/*
 * Holds static switches for platform features, read at call time. passCheckLogOut shows a
 * not-supported message and returns false when logout is switched off.
 */
package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.util.SDKUtils;

/**
 * <p>description：此类为了配置平台sdk支持/可使用接口<p>
 */
public class FunctionSupport {
    /**
     * 是否支持注销功能
     */
    public static boolean supportLogOut = true;


    /**
     * Callers should stop the logout flow when this returns false, because the message has already
     * been shown to the user.
     */
    public static boolean passCheckLogOut(Activity activity) {
        if (!supportLogOut) {
            SDKUtils.showNotSupportLogOut(activity);
            return false;
        }
        return true;
    }

    /**
     * 是否支持关闭支付方式回调
     */
    public static boolean supportPayCloseCallback = true;
}
