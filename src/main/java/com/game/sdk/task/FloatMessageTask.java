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
        String content = null;
        return content;
    }

    @Override
    public String getUrl() {
        String url = "https://sdkapiv2.vendor.example/sdkapi/redPoint/floatball";
        return url;
    }

    @Override
    public FloatMessageBean parse(String json) throws JSONException {
        return FloatMessageBean.parse(json);

    }

}
