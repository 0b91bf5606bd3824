/*
 * Parses a guest-id response, taking guestid from the "data" object only when code is CODE_OK;
 * otherwise getGuestid returns null.
 */
package com.game.sdk.bean;

import org.json.JSONObject;

public class GetGuestIdBean extends BaseBean {
    private String guestid;

    public GetGuestIdBean(int code, String message) {
        super(code, message);
    }

    public static GetGuestIdBean parse(String resp) throws Exception {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt(KEY_CODE, BaseBean.CODE_ERROR);
        String message = jsonObject.optString(KEY_MESSAGE);
        // data is fetched before the code check but is used only on the CODE_OK branch.
        JSONObject jsonGuestIdData = jsonObject.optJSONObject("data");
        GetGuestIdBean bean = new GetGuestIdBean(code, message);
        if (code == BaseBean.CODE_OK) {
            bean.guestid = jsonGuestIdData.optString("guestid");
        }
        return bean;
    }

    public String getGuestid() {
        return guestid;
    }
}
