/*
 * Turns a raw string response into one of two abstract outcomes. A non-empty body is parsed as a
 * JSON object, and a "code" of 0 calls onSuccess with the parsed object. Any other code calls
 * onFail with the "msg" text, and an empty body or bad JSON calls onFail with a fixed message.
 */
package com.dralato.release.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback implements IHttpResponse {
    private static final int CODE_OK = 0;
    private static final int CODE_NULL = -1;
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    public static final String ERROR_NET = "网络异常";
    public static final String ERROR_JSON_PARSE = "数据解析异常";
    @Override
    public void response(String responseString) {
        // A null or empty body never reaches the parser and is reported as the network error text.
        if (TextUtils.isEmpty(responseString)) {
            onFail(ERROR_NET);
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseString);
            if (codeOk(jsonObject)) {
                onSuccess(jsonObject);
            } else {
                onFail(getRespMsg(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFail(ERROR_JSON_PARSE);
        }
    }

    public boolean codeOk(JSONObject jsonObject) {
        // A missing or non-numeric "code" falls back to -1, so it counts as failure. For example,
        // {"code":0} passes and {"msg":"x"} fails.
        return jsonObject.optInt(KEY_CODE,CODE_NULL) == CODE_OK;
    }

    public String getRespMsg(JSONObject jsonObject) {
        // Returns an empty string when the response has no "msg" key.
        return jsonObject.optString(KEY_MSG);
    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFail(String error);
}
