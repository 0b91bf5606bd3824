/*
 * Wraps SharedPreferences through ContextManager's global context. Most values go to the "config"
 * file via apply, while the guest id uses its own file and a synchronous commit. BUFF channel,
 * user id and token are also mirrored into static fields of SDKAppService.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;

public class SpUtil {

    private static final String TAG = "-----SpUtil-----";

    // sp文件名
    private static final String SP_NAME = "config";
    public static final String SP_KEY_FAN_CHANNEL = "fanChannel";    //fan渠道
    public static final String SP_KEY_APP_USER_ID = "appUserId";     //应用用户id
    public static final String SP_KEY_BUFF_APP_TOKEN = "buffToken";    //BUFF的token
    private static final String SP_KEY_SUB_ACCOUNT_TIPS = "subAccountTips";
    private static final String SP_KEY_OAID = "oaid";
    public static final String SP_KEY_GUESTID = "guestid";
    /**
     * A separate preferences file, so the guest id is kept apart from the config values.
     */
    private static final String SAVE_GUEST_NAME = "guestidadb";

    static void saveOaid(String oaid) {
        save(SP_NAME, SP_KEY_OAID, oaid);
    }

    static String getOaid() {
        return getString(SP_NAME, SP_KEY_OAID);
    }

    public static void saveBuffInfo(String fanChannel, String appUserId, String buffToken) {
        // Writes only while both SDKAppService fields are empty; after that, later calls just log
        // and their arguments are dropped. The reload that follows fills the static fields from
        // what was just saved.
        if (TextUtils.isEmpty(SDKAppService.fanChannel) && TextUtils.isEmpty(SDKAppService.appUserId)) {
            LogUtil.getInstance(TAG).business(String.format("\u5199\u5165SP: fanChannel = %s, appUserId = %s", fanChannel, appUserId));
            save(SP_NAME, SP_KEY_FAN_CHANNEL, fanChannel);
            save(SP_NAME, SP_KEY_APP_USER_ID, appUserId);
            save(SP_NAME, SP_KEY_BUFF_APP_TOKEN, buffToken);
            SharedPreferences sp = ContextManager.getGlobalContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            readBuffInfoFromSp(sp);
        } else {
            LogUtil.getInstance(TAG).business(String.format("SP\u5df2\u5b58\u5728fanChannel = %s, appUserId = %s", fanChannel, appUserId));
        }
    }

    /**
     * 从sp读取buff的渠道、用户id和token
     */
    public static void readBuffInfoFromSp(SharedPreferences sp) {
        // Missing keys give null here, whereas getString gives "".
        SDKAppService.fanChannel = sp.getString(SP_KEY_FAN_CHANNEL, null);
        SDKAppService.appUserId = sp.getString(SP_KEY_APP_USER_ID, null);
        SDKAppService.buffAppToken = sp.getString(SP_KEY_BUFF_APP_TOKEN, null);
        LogUtil.getInstance(TAG).business(String.format("\u8bfb\u53d6SP: fanChannel = %s, appUserId = %s", SDKAppService.fanChannel, SDKAppService.appUserId));
    }

    private static void save(String spName, String key, String value) {
        Context context = ContextManager.getGlobalContext();

        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate read sees the new value.
        editor.putString(key, value).apply();

    }

    public static String getString(String spName, String key) {
        Context context = ContextManager.getGlobalContext();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // With "" as the default, an absent key and a stored empty value look the same.
        return sp.getString(key, "");

    }

    /**
     * 修改该手机号的提示状态
     */
    public static void modifyTipState(boolean isTips, String phoneNumber) {
        // One key per number, for example "subAccountTips_" followed by the phone number.
        save(SP_NAME, SP_KEY_SUB_ACCOUNT_TIPS + "_" + phoneNumber, String.valueOf(isTips));
    }

    /**
     * 获取该手机号的提示状态
     */
    public static boolean getTipState(String phoneNumber) {
        String state = getString(SP_NAME, SP_KEY_SUB_ACCOUNT_TIPS + "_" + phoneNumber);
        // An unknown number reads as "" and parses to false; only "true" in any letter case yields
        // true.
        return Boolean.parseBoolean(state);

    }

    /**
     * 设置是否自动登录到sp中
     */
    public static void setAutoLogin(boolean isAuto) {
        // The static flag is updated before the value is stored as the string "yes" or "no".
        SDKAppService.isAutomatic = isAuto;
        String auto = "no";
        if (isAuto) {
            auto = "yes";
        }
        save(SP_NAME, "is_auto_login_5.3", auto);
    }

    /**
     * 写guestId到sp文件：guestidadb.xml
     */
    public static void setGuestId(String guestId) {
        Context context = ContextManager.getGlobalContext();
        SharedPreferences sp = context.getSharedPreferences(SAVE_GUEST_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the id is on disk before createGuestId continues.
        sp.edit().putString(SP_KEY_GUESTID, guestId).commit();
    }

    /**
     * 取guestid文件guestidadb.xml
     */
    public static String getGuestId() {
        Context context = ContextManager.getGlobalContext();
        SharedPreferences sp = context.getSharedPreferences(SAVE_GUEST_NAME, Context.MODE_PRIVATE);
        // Returns "" when absent, which GuestIdUtils treats as having no stored id.
        return sp.getString(SP_KEY_GUESTID, "");
    }
}
