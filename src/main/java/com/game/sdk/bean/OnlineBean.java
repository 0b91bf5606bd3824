/*
 * Parses the heartbeat response into code, message, status and warning text.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳应答: {"code":0,"message":"","data":{"status":1,"warnText":""}}
 * status 1 正常, 2 游戏时间已用完(下线), 3 提示 warnText
 */
public class OnlineBean extends BaseBean {

    private int status;
    private String warnText;

    public OnlineBean(int code, String message) {
        super(code, message);
    }

    /**
     * Only input that is not a JSON object throws; missing fields get defaults instead.
     */
    public static OnlineBean parse(String resp) throws JSONException {
        JSONObject json = new JSONObject(resp);
        OnlineBean bean = new OnlineBean(json.optInt(KEY_CODE, CODE_ERROR), json.optString(KEY_MESSAGE));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Without data, status stays 0, which is none of 1, 2 or 3, and warnText stays null
            // rather than empty.
            bean.status = data.optInt("status");
            bean.warnText = data.optString("warnText");
        }
        return bean;
    }

    public int getStatus() {
        return status;
    }

    public String getWarnText() {
        return warnText;
    }
}
