/*
 * Checks a raw response string before it is parsed: it must be a non-empty JSON object with a code
 * field. Each rejection is written to the business log.
 */
package com.game.sdk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * v2 接口应答检查: 应答必须是带 code 的 json 对象; 不是时(如被运营商/代理替换成网页)记录下来,
 * 解析方会按失败处理
 */
public class V2Safe {

    private static final String TAG = "-----V2Safe-----";

    /**
     * @return 应答是否为合法的 v2 应答
     */
    public static boolean handle(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            LogUtil.getInstance(TAG).business("应答为空");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            // e.g. {"code":0} passes and {"msg":"x"} fails. A JSON array or an HTML page fails in
            // the parser and lands in the catch.
            if (!jsonObject.has("code")) {
                LogUtil.getInstance(TAG).business("应答缺少code: " + resultJson);
                return false;
            }
            return true;
        } catch (JSONException e) {
            LogUtil.getInstance(TAG).business("应答不是json: " + resultJson);
            return false;
        }
    }
}
