/*
 * Turns a phone-login JSON response into a code, a message and an optional data part. The data
 * part holds a username list, a phone token and a map from user name to LoginUserDataBean. The
 * String overload parses text into a JSONObject and hands it to the JSONObject overload. That
 * overload reads code and message first, then builds NewPhoneLoginData only when a "data" object
 * is present. Missing keys fall back to org.json's opt defaults (0 or an empty string) instead of
 * failing.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPhoneLoginBean implements Serializable {

    private int code;
    private String message;
    private NewPhoneLoginData data;

    /**
     * Returns null for null or empty text and for text that is not a JSON object; the
     * JSONException is printed, not rethrown.
     */
    public static NewPhoneLoginBean parseJson(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                return parseJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null only for a null object; otherwise a bean always comes back, with data left null
     * when "data" is missing or not an object. Example: {"code":1} gives code 1, message "" and
     * null data.
     */
    public static NewPhoneLoginBean parseJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        //先解析code和message
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("message");
        NewPhoneLoginBean bean = new NewPhoneLoginBean(code, message);
        //再解析data
        JSONObject data = jsonObject.optJSONObject("data");
        if (null != data) {
            String phoneToken = data.optString("phoneToken");
            JSONArray usernames = data.optJSONArray("userNames");
            JSONArray userDataList = data.optJSONArray("userDataList");
            // Keyed by each entry's "userName". A repeated user name keeps the gameName of the
            // last entry, and elements that are not objects are skipped by the catch below.
            HashMap<String, LoginUserDataBean> userDataMap = new HashMap<>();
            JSONObject userData;
            if (userDataList != null) {
                for (int i = 0; i < userDataList.length(); i++) {
                    try {
                        userData = userDataList.getJSONObject(i);
                        userDataMap.put(userData.optString("userName"), new LoginUserDataBean(userData.optString("gameName")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            ArrayList<String> nameList = new ArrayList<>();

            // A missing "userNames" array gives an empty list rather than null, so callers of
            // getUsernames always get a list once data exists.
            int len = usernames == null ? 0 : usernames.length();
            if(len>0){
                for (int i = 0; i < len; i++) {
                    // optString turns non-string elements such as numbers into their string form.
                    nameList.add(usernames.optString(i));
                }
            }

            bean.setData(new NewPhoneLoginData(nameList, phoneToken, userDataMap));
        }
        return bean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewPhoneLoginData getData() {
        return data;
    }

    public void setData(NewPhoneLoginData data) {
        this.data = data;
    }

    public NewPhoneLoginBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        String dataStr = data == null ? "null" : data.toString();
        return "NewPhoneLoginBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + dataStr +
                '}';
    }

    /**
     * The constructor keeps the given list and map as they are, with no copy. userDataMap is
     * reached only through its public field, and toString leaves it out.
     */
    public static class NewPhoneLoginData implements Serializable {
        private ArrayList<String> usernames;
        private String phoneToken;
        public HashMap<String, LoginUserDataBean> userDataMap;

        public NewPhoneLoginData(ArrayList<String> usernames,
                                 String phoneToken, HashMap<String, LoginUserDataBean> userDataMap) {
            this.usernames = usernames;
            this.phoneToken = phoneToken;
            this.userDataMap = userDataMap;
        }

        public String getPhoneToken() {
            return phoneToken;
        }

        public void setPhoneToken(String phoneToken) {
            this.phoneToken = phoneToken;
        }

        public ArrayList<String> getUsernames() {
            return usernames;
        }

        public void setUsernames(ArrayList<String> usernames) {
            this.usernames = usernames;
        }

        @Override
        public String toString() {
            return "NewPhoneLoginData{" +
                    "usernames=" + usernames +
                    ", phoneToken='" + phoneToken + '\'' +
                    '}';
        }
    }
}
