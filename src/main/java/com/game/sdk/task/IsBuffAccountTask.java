/*
 * Describes the check-mobile request for BaseNetTask: a JSON body holding the mobile number, a
 * token header, the endpoint, and a parser that turns the reply into an IsBuffAccountBean. The
 * callback given to the constructor is passed straight to BaseNetTask.
 */
package com.game.sdk.task;

import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.IBaseCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBuffAccountTask extends BaseNetTask<IsBuffAccountBean> {

    private String mobile;
    private String token;

    public IsBuffAccountTask(IBaseCallBack<IsBuffAccountBean> callBack, String mobile, String token) {
        super(callBack);
        this.mobile = mobile;
        this.token = token;
    }

    @Override
    public String getParams() {
        // Returns null instead of a body if the put throws a JSONException.
        String result = null;
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            result = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> getHeader() {
        // A capacity of 4 leaves room for the single token entry.
        Map<String, String> map = new HashMap<>(4);
        map.put("token", token);
        return map;
    }

    @Override
    public String getUrl() {
        return "https://sdkapi.gamehub.example/sdkapi/apiv2/checkmobile";
    }

    @Override
    public IsBuffAccountBean parse(String json) throws JSONException {
        return IsBuffAccountBean.parse(json);
    }
}
