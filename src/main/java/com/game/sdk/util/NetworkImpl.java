/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and to
 * name the connection type as a short string. Both methods catch any exception: isNetWorkConneted
 * then reports connected, and getNetType reports "unknown".
 */
package com.game.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetworkImpl {

    private static final String TAG = "-----NetworkImpl-----";

    /**
     * 是否有可用网络(读取失败时按有网处理, 交给请求本身去失败)
     */
    public static boolean isNetWorkConneted(Context context) {
        if (context == null) {
            // Without a context there is nothing to ask, so the device is reported as offline.
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as offline.
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("读取网络状态失败 " + e);
            return true;
        }
    }

    /**
     * 网络类型: wifi, 2g, 3g, 4g, 5g, mobile, none, unknown
     */
    public static String getNetType(Context context) {
        // A null context throws inside the try and so yields "unknown".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Any other transport, such as ethernet or bluetooth, is reported as "unknown".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "unknown";
            }
            // Mobile subtypes are grouped by generation, e.g. NETWORK_TYPE_HSPAP gives "3g" and
            // NETWORK_TYPE_LTE gives "4g". Any subtype not listed, including unknown ones, gives
            // "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "mobile";
            }
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("读取网络类型失败 " + e);
            return "unknown";
        }
    }
}
