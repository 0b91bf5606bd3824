/*
 * Adapts IHttpResponse to JSON: subclasses implement requestSuccess and may override requestError,
 * which by default only logs, so without an override a failed request reaches no caller code.
 */
package com.dralato.release.net;

import android.text.TextUtils;

import com.dralato.release.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把应答解析成 json 交给 requestSuccess; 不看 code, 由调用方自己判断。
 * 网络失败或解析失败时调用 requestError。
 */
public abstract class JsonResponse implements IHttpResponse {
    private static final String TAG = "JsonResponse";

    @Override
    public void response(String responseString) {
        // TextUtils.isEmpty covers both the null from a failed request and an empty 200 body.
        if (TextUtils.isEmpty(responseString)) {
            requestError(JsonCallback.ERROR_NET);
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
            requestError(JsonCallback.ERROR_JSON_PARSE);
            return;
        }
        // Called outside the try, so an exception thrown by the subclass is not turned into a
        // parse error.
        requestSuccess(jsonObject);
    }

    public void requestError(String error) {
        SDKLog.e(TAG, "requestError: " + error);
    }

    public abstract void requestSuccess(JSONObject jsonObject);
}
