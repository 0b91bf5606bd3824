/*
 * Parses the init response into code, message and the heartbeat interval.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化应答: {"code":0,"message":"","data":{"onlineTime":300}}, onlineTime 为心跳间隔(秒)
 */
public class InitBean extends BaseBean {

    private int onlineTime;

    public InitBean(int code, String message) {
        super(code, message);
    }

    /**
     * Throws JSONException only when resp is not a JSON object; missing fields fall back to
     * defaults.
     */
    public static InitBean parse(String resp) throws JSONException {
        JSONObject json = new JSONObject(resp);
        // A missing code becomes CODE_ERROR, so an incomplete response is treated as failure.
        InitBean bean = new InitBean(json.optInt(KEY_CODE, CODE_ERROR), json.optString(KEY_MESSAGE));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Stays 0 when data or onlineTime is missing, so callers then see an interval of 0.
            bean.onlineTime = data.optInt("onlineTime");
        }
        return bean;
    }

    public int getOnlineTime() {
        return onlineTime;
    }
}
