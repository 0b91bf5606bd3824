/*
 * Parses a floating-message response into icon URL, link URL, show status, tips and type, all read
 * from the "data" object only when code is CODE_OK.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMessageBean extends BaseBean {

    private static final String STATUS_SHOW = "1";

    private String iconUrl;
    private String linkUrl;
    private String showStatus;
    private String tips;
    private String type;

    public FloatMessageBean(int code, String message) {
        super(code, message);
    }

    public static FloatMessageBean parse(String resp) throws JSONException {
        JSONObject respJson = new JSONObject(resp);
        int code = respJson.optInt(KEY_CODE, BaseBean.CODE_ERROR);
        String message = respJson.optString(KEY_MESSAGE);
        FloatMessageBean bean = new FloatMessageBean(code, message);
        if (code == BaseBean.CODE_OK) {
            JSONObject data = respJson.optJSONObject("data");
            bean.iconUrl = data.optString("iconUrl");
            bean.linkUrl = data.optString("linkUrl");
            bean.showStatus = data.optString("showStatus");
            bean.tips = data.optString("tips");
            bean.type  = data.optString("type");
        }
        return bean;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * True only when showStatus is exactly "1"; "0", "" or any other text gives false. showStatus
     * is set only by a CODE_OK parse and is null otherwise.
     */
    public boolean getShowStatus() {
        return showStatus.equals(STATUS_SHOW);
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
