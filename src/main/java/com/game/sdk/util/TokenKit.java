/*
 * Stores login records as JSON strings in one preferences file. saveUserInfo writes the account
 * list for password logins plus a per-type and a global last-login object. clearUserInfo blanks
 * tokens in those same places but keeps the records. The getters parse the records back and return
 * empty JSON when data is missing or unreadable. Both writers are synchronized on the class and
 * use commit, so one finishes writing before the other reads.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存的登录账号和最后一次登录信息(SharedPreferences "yxf_token_info"):
 * - KEY_USERS: 账号密码登录过的账号 [{"username":"..","token":"..","date":毫秒}], 登录界面的账号列表
 * - KEY_LAST + type: 每种登录方式最后一次的信息
 *   {"type":"username|phone|buff","select_username":"..","phone":"..","token":"..","date":毫秒}
 *   (手机/BUFF登录时 select_username 为选中的小号, token 为手机token)
 * - KEY_LAST: 最近一次登录(任意方式)的同样信息, 登录入口据其 type 选择界面
 */
public class TokenKit {

    private static final String TAG = "-----TokenKit-----";
    private static final String SP_NAME = "yxf_token_info";
    private static final String KEY_USERS = "users";
    private static final String KEY_LAST = "last";

    /**
     * 登录方式
     */
    public enum Type {
        username, phone, buff
    }

    /**
     * 登录成功后保存账号和最后登录信息
     */
    public static synchronized void saveUserInfo(Context context, String username, String phone, String token, Type type) {
        // One timestamp is shared by the list entry and both last-login objects.
        long now = System.currentTimeMillis();
        SharedPreferences sp = sp(context);
        SharedPreferences.Editor editor = sp.edit();
        try {
            if (type == Type.username && !TextUtils.isEmpty(username)) {
                JSONArray users = readUsers(sp);
                JSONArray newUsers = new JSONArray();
                // Copies all other accounts, dropping any entry with the same name, then appends
                // the new one. The list therefore has no duplicates and runs from oldest to most
                // recent login, e.g. [a, b] becomes [b, a] after logging in as a.
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    if (user != null && !username.equals(user.optString("username"))) {
                        newUsers.put(user);
                    }
                }
                JSONObject user = new JSONObject();
                user.put("username", username);
                user.put("token", token == null ? "" : token);
                user.put("date", now);
                newUsers.put(user);
                // Only password logins change the list; phone and buff logins leave it as it is.
                editor.putString(KEY_USERS, newUsers.toString());
            }
            JSONObject last = new JSONObject();
            last.put("type", type.name());
            last.put("select_username", username == null ? "" : username);
            last.put("phone", phone == null ? "" : phone);
            last.put("token", token == null ? "" : token);
            last.put("date", now);
            // The same object goes under the per-type key (e.g. "lastphone") and the plain key, so
            // getLastLoginInfo with and without a type agree right after a save.
            editor.putString(KEY_LAST + type.name(), last.toString());
            editor.putString(KEY_LAST, last.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the data is stored before this method returns.
        editor.commit();
        LogUtil.getInstance(TAG).d("保存账号 type = " + type + ", username = " + username);
    }

    /**
     * 清除账号的token(账号保留在列表中, 下次需要输入密码)
     */
    public static synchronized void clearUserInfo(Context context, String username, String phone, Type type) {
        SharedPreferences sp = sp(context);
        SharedPreferences.Editor editor = sp.edit();
        try {
            if (type == Type.username) {
                JSONArray users = readUsers(sp);
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    if (user != null && TextUtils.equals(username, user.optString("username"))) {
                        // Only the token is blanked; the entry keeps its name and date.
                        user.put("token", "");
                    }
                }
                editor.putString(KEY_USERS, users.toString());
            }
            // Both last-login records are checked, since the global one may belong to another
            // login type.
            String[] keys = {KEY_LAST + type.name(), KEY_LAST};
            for (String key : keys) {
                JSONObject last = readObject(sp, key);
                boolean same = type == Type.username
                        ? TextUtils.equals(username, last.optString("select_username"))
                        : TextUtils.equals(phone, last.optString("phone"));
                // A record is blanked only when its type matches and it is the same account
                // (username for password logins, phone otherwise), e.g. clearing username "a"
                // leaves a global record of a phone login unchanged.
                if (type.name().equals(last.optString("type")) && same) {
                    last.put("token", "");
                    editor.putString(key, last.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * 账号密码登录过的账号
     */
    public static JSONArray getUserInfo(Context context) {
        return readUsers(sp(context));
    }

    /**
     * 最近一次登录的信息, 没有时为空对象
     */
    public static JSONObject getLastLoginInfo(Context context) {
        return readObject(sp(context), KEY_LAST);
    }

    /**
     * 某种登录方式最后一次的信息, 没有时为空对象
     */
    public static JSONObject getLastLoginInfo(Context context, Type type) {
        return readObject(sp(context), KEY_LAST + type.name());
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static JSONArray readUsers(SharedPreferences sp) {
        try {
            // A missing key reads as "[]" and gives an empty list; unreadable text also gives an
            // empty list.
            return new JSONArray(sp.getString(KEY_USERS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONObject readObject(SharedPreferences sp, String key) {
        try {
            // A missing key ("{}") or unreadable text gives an empty object, so callers can use
            // optString without null checks.
            return new JSONObject(sp.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
