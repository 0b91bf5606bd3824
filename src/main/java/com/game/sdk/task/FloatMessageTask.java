/*
 * Fetches the float-ball message state with no request body and parses it into FloatMessageBean,
 * with results delivered through BaseNetTask's callback flow.
 */
package com.game.sdk.task;

import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.domain.IBaseCallBack;

import org.json.JSONException;

/**
 * 浮标消息通知
 */
public class FloatMessageTask extends BaseNetTask<FloatMessageBean> {
    public FloatMessageTask(IBaseCallBack<FloatMessageBean> callBack) {
        super(callBack);
    }

    @Override
    public String getParams() {
        // Null: this request supplies no body.
        return null;
    }

    @Override
    public String getUrl() {
        return "https://sdkapiv2.vendor.example/sdkapi/redPoint/floatball";
    }

    @Override
    public FloatMessageBean parse(String json) throws JSONException {
        return FloatMessageBean.parse(json);

    }

}
