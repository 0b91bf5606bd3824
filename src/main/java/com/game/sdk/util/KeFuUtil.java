/*
 * Thin wrappers over Util: two check whether an app with a hard-coded package name is installed,
 * and one returns the hash from Util.getMD5.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 客服/支付相关: 检查微信、支付宝是否安装, md5
 */
public class KeFuUtil {

    public static boolean isWeixinAvilible(Context context) {
        return Util.checkAppExist(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return Util.checkAppExist(context, "com.eg.android.AlipayGphone");
    }

    /**
     * 32位小写md5
     */
    public static String stringToMD5(String string) {
        return Util.getMD5(string);
    }
}
