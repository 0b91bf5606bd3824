/*
 * Reads and writes strings in one app-private preferences file, and holds the oaid and androidId
 * values that other classes read when building requests.
 */
package com.dralato.release.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String spName = "mergeSdkoaidlibrary";
    public static final String imeiKey = "marge_sdk_save_imei";
    public static final String androidIdKey = "marge_sdk_save_androidId";
    public static final String oaidKey = "merge_sdk_save_oaid";
    /**
     * Both caches are empty strings until a caller assigns them; nothing here loads them from the
     * file.
     */
    static public String merge_oaid = "";
    static public String merge_androidId = "";

    public static void saveString(Context context, String key, String values){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, values).commit();
    }

    public static String getString(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key yields an empty string, so callers test for emptiness rather than null.
        return sp.getString(key,"");
    }
}
