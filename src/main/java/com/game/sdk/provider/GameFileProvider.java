/*
 * FileProvider subclass that calls GameSDKApi.onProviderCreate when the provider is created. It
 * also offers two static helpers: one builds a content Uri for a file, and one checks the manifest
 * registration. Both take the authority from Util.getFileProvideName, so the manifest entry must
 * use exactly that authority for check to return true.
 */
package com.game.sdk.provider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.Util;

import java.io.File;

/**
 * 安装apk用的 FileProvider, 需在 AndroidManifest 中注册, authority 为 包名 + ".provide"
 * (Util.getFileProvideName), 路径见 res/xml/a_sdk_file_paths.xml
 */
public class GameFileProvider extends FileProvider {

    private static final String TAG = "-----GameFileProvider-----";

    @Override
    public boolean onCreate() {
        // Runs when the system creates the provider, before super.onCreate sets up the
        // FileProvider state.
        GameSDKApi.onProviderCreate(getContext());
        return super.onCreate();
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, Util.getFileProvideName(context), file);
    }

    /**
     * 检查 GameFileProvider 是否以正确的 authority 注册, 未注册时记录错误(并按设置提示)
     */
    public static boolean check(Activity activity) {
        String authority = Util.getFileProvideName(activity);
        boolean ok = false;
        try {
            // Looks the provider up by this class's component name, so a provider registered under
            // another class counts as missing.
            ProviderInfo info = activity.getPackageManager().getProviderInfo(
                    new ComponentName(activity, GameFileProvider.class), 0);
            // A registration with a different authority also fails; for example, authority "x.y"
            // when "com.pkg.provide" is expected gives false.
            ok = authority.equals(info.authority);
        } catch (PackageManager.NameNotFoundException e) {
            ok = false;
        }
        if (!ok) {
            String msg = "GameFileProvider 未在 AndroidManifest 中注册, authorities 应为 " + authority;
            LogUtil.getInstance(TAG).e(msg);
            // The toast depends on the setting, but the error log is written on every failed
            // check.
            if (GameSDKApi.isShowFileProviderErrorToast()) {
                ToastUtils.showToast(activity, msg);
            }
        }
        return ok;
    }
}
