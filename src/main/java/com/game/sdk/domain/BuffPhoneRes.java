/*
 * Holds a parsed one-tap login response: the code, the message and a Data object with the
 * fastLogin flag, the phone and the phone token. The Data fields are filled only by parseJson.
 * Constructing an instance directly leaves them at 0 and empty strings. setMessage is the only
 * mutator exposed to callers.
 */
package com.game.sdk.domain;

import android.text.TextUtils;

import com.game.sdk.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BUFF一键登录接口(checkbufftoken / getbuffphone)的应答:
 * {"code":0,"message":"","data":{"fastLogin":1,"mobile":"138...","phoneToken":".."}}
 * (checkbufftoken 不返回 phoneToken, mobile 可能是打码的)
 */
public class BuffPhoneRes {

    private int code;
    private String message;
    /**
     * Created eagerly, so callers can read getData() without a null check even when the response
     * had no data.
     */
    private Data data = new Data();

    public BuffPhoneRes(int code) {
        this.code = code;
    }

    /**
     * 空字符串或不是json时返回 null
     */
    public static BuffPhoneRes parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing code falls back to CODE_ERROR.
            BuffPhoneRes res = new BuffPhoneRes(jsonObject.optInt(BaseBean.KEY_CODE, BaseBean.CODE_ERROR));
            res.message = jsonObject.optString(BaseBean.KEY_MESSAGE);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                res.data.fastLogin = data.optInt("fastLogin");
                // Read from the JSON key mobile and stored as phone.
                res.data.phone = data.optString("mobile");
                // checkbufftoken responses have no phoneToken key, so optString leaves it as an
                // empty string.
                res.data.phoneToken = data.optString("phoneToken");
            }
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves out phone and phoneToken, so logging this object does not print them.
        return "BuffPhoneRes{code=" + code + ", message='" + message + "', fastLogin=" + data.fastLogin + "}";
    }

    public static class Data {
        private int fastLogin;
        /**
         * Empty-string defaults mean a response without data still reads as "" rather than null.
         */
        private String phone = "";
        private String phoneToken = "";

        public int getFastLogin() {
            return fastLogin;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneToken() {
            return phoneToken;
        }
    }
}
