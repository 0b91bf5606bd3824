/*
 * Queries a content provider published by another installed package and turns the first row it
 * returns into a JSON string. readFromProvider builds the content URI from the package name and
 * reads the row's columns into instance fields through the two cursor helpers. It then copies
 * those fields into a JSONObject. The fields live on the single instance from getInstance, so each
 * call overwrites what the previous call stored. The empty string comes back when the cursor is
 * null, has no rows or an empty token, or when any step throws.
 */
package com.game.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class APPContentProviderUtils {

    private static APPContentProviderUtils mInstance;
    //guest id
    private static final String KEY_BUFF_GUEST_ID = "buffGuestId";
    //渠道
    private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";
    //token
    private static final String KEY_TOKEN = "token";
    //状态
    private static final String KEY_STATUS = "status";
    //小渠道
    private static final String KEY_FAN_CHANNEL = "fanChannel";
    //appuserid
    private static final String KEY_FAN_APP_USERID = "appUserid";
    //手机号
    private static final String KEY_PHONE = "phone";
    //包名
    private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";
    /**
     * Column name and JSON key used for the package name in place of KEY_FAN_PACKAGE_NAME when
     * Util.isBTFAN() returns true.
     */
    private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";


    /**
     * Values from the most recently read row. A later call that returns early leaves unchanged
     * every field it did not reach.
     */
    private String buffGuestId = "";
    private String buffSpreadChannel = "";
    private String token = "";
    private int status = 0;
    private String fanChannel = "";
    private int appUserid = 0;
    private String phone = "";
    private String appPackageName = "";


    public static APPContentProviderUtils getInstance() {
        if (null == mInstance)
            mInstance = new APPContentProviderUtils();
        return mInstance;
    }

    public String readFromProvider(Context context, String packageName) {
        String authority = packageName + ".token_provider";
        String table = "buffToken";

        Uri uri = Uri.parse("content://" + authority + "/" + table);
        Cursor cursor = null;
        String json = "";
        try {
            ContentResolver resolver = context.getContentResolver();
            // Asks for all columns with no selection or sort order. A null cursor ends the call
            // with "".
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                return json;
            }


            // Only the first row is read; any later rows are ignored.
            if (cursor.moveToNext()) {
                token = getCursorString(KEY_TOKEN, cursor);
                // An empty token ends the read with "" before the other columns are read.
                if (Util.isEmpty(token)) {
                    cursor.close();
                    return json;
                }
                buffGuestId = getCursorString(KEY_BUFF_GUEST_ID, cursor);
                buffSpreadChannel = getCursorString(KEY_FAN_SPREAD_CHANNEL, cursor);
                // A missing column gives null for strings and 0 for ints, through the helpers
                // below.
                status = getCursorInt(KEY_STATUS, cursor);
                fanChannel = getCursorString(KEY_FAN_CHANNEL, cursor);
                appUserid = getCursorInt(KEY_FAN_APP_USERID, cursor);
                phone = getCursorString(KEY_PHONE, cursor);

                // The same flag picks both the column read here and the JSON key written below, so
                // the output key matches the provider's column name.
                if (Util.isBTFAN()) {
                    appPackageName = getCursorString(KEY_BT_FAN_PACKAGE_NAME, cursor);
                } else {
                    appPackageName = getCursorString(KEY_FAN_PACKAGE_NAME, cursor);
                }
                cursor.close();

                // The JSON keys are the column-name constants, giving output such as
                // {"token":"t","status":1,...}. org.json drops a key whose value is null, so a
                // missing string column is absent from the result.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_BUFF_GUEST_ID, buffGuestId);
                jsonObject.put(KEY_FAN_SPREAD_CHANNEL, buffSpreadChannel);
                jsonObject.put(KEY_TOKEN, token);
                jsonObject.put(KEY_STATUS, status);
                jsonObject.put(KEY_FAN_CHANNEL, fanChannel);
                jsonObject.put(KEY_FAN_APP_USERID, appUserid);
                jsonObject.put(KEY_PHONE, phone);
                if (Util.isBTFAN()) {
                    jsonObject.put(KEY_BT_FAN_PACKAGE_NAME, appPackageName);
                } else {
                    jsonObject.put(KEY_FAN_PACKAGE_NAME, appPackageName);
                }
                return jsonObject.toString();
            } else {
                return json;
            }
        } catch (Exception e) {
            // 读取失败时返回空字符串
        } finally {
            // Closes the cursor on every exit path, including a JSONException thrown by put.
            if (cursor != null) cursor.close();
        }
        // Reached only after an exception was caught.
        return json;
    }

    /**
     * Returns null when the cursor has no such column; otherwise it returns the value from the
     * current row.
     */
    private static String getCursorString(String columnName, Cursor cursor) {
        String result = null;
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            result = cursor.getString(index);
        }
        return result;
    }

    /**
     * Returns 0 when the column is absent, so a missing status cannot be told apart from a stored
     * 0.
     */
    private static int getCursorInt(String columnName, Cursor cursor) {
        int result = 0;
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            result = cursor.getInt(index);
        }
        return result;
    }

}
