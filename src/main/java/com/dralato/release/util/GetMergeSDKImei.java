/*
 * Provides a per-device id that survives restarts. getMergeAndroidId reuses the value saved in
 * SpUtil's preferences. When none is saved, it builds one as the lowercase hex MD5 of ANDROID_ID
 * joined to Build.MODEL by an underscore, saves it, and leaves it in SpUtil.merge_androidId.
 */
package com.dralato.release.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMergeSDKImei {

    public static void getMergeAndroidId(Context context){
        String string = SpUtil.getString(context, SpUtil.androidIdKey);
        if(!TextUtils.isEmpty(string)){
            SpUtil.merge_androidId = string;
        }else{
            // If ANDROID_ID is empty the empty result is stored, and the isEmpty test above makes
            // the next call try again.
            SpUtil.merge_androidId = createMergetAndroidId(context);
            SpUtil.saveString(context,SpUtil.androidIdKey,SpUtil.merge_androidId);
        }
    }

    public static String createMergetAndroidId(Context context){
        String result = "";
        String androidId = Settings.Secure.getString(context.getContentResolver(),   Settings.Secure.ANDROID_ID);
        if(!TextUtils.isEmpty(androidId)){
            String s = androidId + "_" + Build.MODEL;
            result = stringToMD5(s);
        }
        return result;
    }

    private static String stringToMD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = md5.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }


        StringBuilder ret = new StringBuilder(bytes.length << 1);

        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: byte 0xA3 is -93, the shift gives -6, the mask keeps 0xA, so it
            // prints 'a' then '3'; MD5's 16 bytes thus become 32 hex digits.
            ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            ret.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return ret.toString();
    }
}
