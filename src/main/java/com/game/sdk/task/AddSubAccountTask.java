/*
 * Posts a mobile number and phone token to the account-binding endpoint and hands the parsed
 * AddSubAccountBean to the callback through BaseNetTask's flow.
 */
package com.game.sdk.task;

import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountTask extends BaseNetTask<AddSubAccountBean> {


    private String mobile;
    private String phoneToken;


    public AddSubAccountTask(String mobile, String phoneToken, IBaseCallBack<AddSubAccountBean> callBack) {
        super(callBack);
        this.mobile = mobile;
        this.phoneToken = phoneToken;
    }

    @Override
    public String getParams() {
        // Builds {"mobile": …, "phoneToken": …}; put with a null value omits that field, and a
        // JSONException leaves content null, which is returned as the body.
        JSONObject body = new JSONObject();
        String content = null;

        try {
            body.put("mobile", mobile);
            body.put("phoneToken", phoneToken);


            content = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public String getUrl() {
        return "https://sdkapiv2.vendor.example/sdkapi/apiv2/bindingaccout";
    }

    @Override
    public AddSubAccountBean parse(String json) throws JSONException {
        return AddSubAccountBean.parse(json);
    }

}
