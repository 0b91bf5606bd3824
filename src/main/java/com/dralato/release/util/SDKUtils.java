/*
 * Release-layer helpers that read the platform app id from the manifest meta-data and show a short
 * toast saying logout is not supported.
 */
package com.dralato.release.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 发行层工具方法
 */
public class SDKUtils {
    private static final String TAG = "SDKUtils";
    /**
     * AndroidManifest 中发行平台应用id的 meta-data 名
     */
    private static final String META_APP_ID = "YY_APPID";

    /**
     * 读取 AndroidManifest 中的发行平台应用id, 没有配置时返回 ""
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // 纯数字的值会被当作 int 读入, 这里统一转成字符串
            if (metaData != null && metaData.get(META_APP_ID) != null) {
                // For example, a manifest value of 10086 is read back as Integer 10086 and
                // returned as the string "10086".
                return String.valueOf(metaData.get(META_APP_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls through to the same log line and empty return used for a missing key.
            e.printStackTrace();
        }
        SDKLog.e(TAG, "未配置 meta-data " + META_APP_ID);
        return "";
    }

    public static void showNotSupportLogOut(Activity activity) {
        Toast.makeText(activity, "当前平台不支持注销", Toast.LENGTH_SHORT).show();
    }
}
