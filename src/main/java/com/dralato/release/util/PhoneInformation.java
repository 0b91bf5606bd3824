/*
 * Fixes one device code per instance. It uses the system ANDROID_ID when that is present, and
 * otherwise a random code stored through SpUtil, so later instances on the same install reuse it.
 */
package com.dralato.release.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息, 应用启动时生成一次(YYReleaseSDK.phoneInformation)
 */
public class PhoneInformation {
    private static final String DEVICE_CODE_KEY = "merge_sdk_save_device_code";
    private final String deviceCode;

    /**
     * 设备码取 ANDROID_ID; 取不到时生成一个随机码保存起来, 之后一直使用同一个
     */
    public PhoneInformation(Context context) {
        String code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(code)) {
            code = SpUtil.getString(context, DEVICE_CODE_KEY);
            if (TextUtils.isEmpty(code)) {
                // A random UUID with its dashes removed, leaving 32 hex characters.
                code = UUID.randomUUID().toString().replace("-", "");
                // Saved only when freshly generated; a stored code is reused unchanged.
                SpUtil.saveString(context, DEVICE_CODE_KEY, code);
            }
        }
        deviceCode = code;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
