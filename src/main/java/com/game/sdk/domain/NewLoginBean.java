/*
 * Parses the account login response into a code, a message and an optional NewLoginData. The
 * String overload only turns text into a JSONObject and delegates, so all field reading happens in
 * the JSONObject overload. data stays null when the response has no data object. Callers must
 * therefore check getData() before reading tokens or user ids.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import com.game.sdk.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录返回:
 * {"code":0,"message":"","data":{"gameUserid":"..","gameUsername":"..","token":"..","cpToken":"..",
 * "popupStatus":0,"closeStatus":0}}
 * token 为SDK登录token(之后请求头带上, 也是下次token登录用的), cpToken 回调给游戏.
 */
public class NewLoginBean {

    private int code;
    private String message;
    private NewLoginData data;

    public NewLoginBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 空字符串或不是json时返回 null
     */
    public static NewLoginBean parseJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // A JSON syntax error is caught below and ends in the null return, the same as
                // empty input.
                return parseJson(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static NewLoginBean parseJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // A missing code falls back to BaseBean.CODE_ERROR, and a missing message becomes an empty
        // string.
        NewLoginBean bean = new NewLoginBean(jsonObject.optInt("code", BaseBean.CODE_ERROR), jsonObject.optString("message"));
        JSONObject data = jsonObject.optJSONObject("data");
        // Without data, the bean is still returned with its code and message, but getData()
        // returns null.
        if (null != data) {
            NewLoginData loginData = new NewLoginData();
            loginData.gameUserid = data.optString("gameUserid");
            loginData.gameUsername = data.optString("gameUsername");
            loginData.token = data.optString("token");
            loginData.cpToken = data.optString("cpToken");
            // Missing popupStatus or closeStatus read as 0, and missing string fields read as "".
            loginData.popupStatus = data.optInt("popupStatus");
            loginData.closeStatus = data.optInt("closeStatus");
            bean.data = loginData;
        }
        return bean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public NewLoginData getData() {
        return data;
    }

    /**
     * Its fields are set only by parseJson, and it has no setters.
     */
    public static class NewLoginData {
        private String gameUserid;
        private String gameUsername;
        private String token;
        private String cpToken;
        private int popupStatus;
        private int closeStatus;

        public String getGameUserid() {
            return gameUserid;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public String getToken() {
            return token;
        }

        public String getCpToken() {
            return cpToken;
        }

        public int getPopupStatus() {
            return popupStatus;
        }

        public int getCloseStatus() {
            return closeStatus;
        }
    }
}
