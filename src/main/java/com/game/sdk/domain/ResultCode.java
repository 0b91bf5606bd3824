/*
 * Turns server responses into fields on one mutable ResultCode. Each per-endpoint method calls
 * parse for code and message, then copies only the data fields it needs into url, method or
 * status. A second call on the same instance overwrites code and message but keeps any url, method
 * or status it does not set itself. ForGetJson returns its data in a separate bean, and the two
 * static methods build their results without touching any instance.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答的解析结果. 所有应答形如 {"code":0,"message":"..","data":{...}}, code 缺失按失败(1)处理.
 * 各接口从 data 读取的字段:
 * - getLatestVersion: data.url (新版本下载地址, 空表示无更新), data.method ("0" 应用内下载, 其他用浏览器)
 * - getRedPoint: data.status (未读消息数, 字符串)
 * - ForGetJson: data.mobile, data.email (账号绑定信息)
 * - loginPopup: 见 PushBean
 * 其余接口只读 code 和 message.
 */
public class ResultCode {

    /**
     * Starts at CODE_ERROR, so an instance read before any parse reports failure.
     */
    public int code = BaseBean.CODE_ERROR;
    public String message;
    public String url;
    public String method;
    public String status;

    private void parse(JSONObject jsonObject) {
        code = jsonObject.optInt(BaseBean.KEY_CODE, BaseBean.CODE_ERROR);
        message = jsonObject.optString(BaseBean.KEY_MESSAGE);
    }

    private JSONObject data(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        // Returns an empty JSONObject for missing data, so callers' optString calls fall back to
        // defaults without a null check.
        return data == null ? new JSONObject() : data;
    }

    public ForgetPasswdBean ForGetJson(JSONObject jsonObject) {
        parse(jsonObject);
        JSONObject data = data(jsonObject);
        return new ForgetPasswdBean(code, message, data.optString("mobile"), data.optString("email"));
    }

    public void getMobileSms(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getPwdSms(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getQuickAccountPwd(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getPwdByPhone(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getPwdByEmail(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void submitIdentity(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getUserGameInfo(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void getRedPoint(JSONObject jsonObject) {
        parse(jsonObject);
        // Defaults to "0" when absent, so a missing count reads as no unread messages.
        status = data(jsonObject).optString("status", "0");
    }

    public void getLatestVersion(JSONObject jsonObject) {
        parse(jsonObject);
        JSONObject data = data(jsonObject);
        // Missing url or method read as "". By the class rules, an empty url means no update and
        // an empty method means browser download.
        url = data.optString("url");
        method = data.optString("method");
    }

    public void uploadClickData(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void sendVoiceVerifyCode(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void addReadRecord(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public void clickPopup(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * 登录弹窗 / 退出弹窗的应答
     */
    public static PushBean loginPopup(JSONObject jsonObject) {
        // Static, so it does not touch any instance's fields.
        return PushBean.parse(jsonObject);
    }

    /**
     * 埋点应答, 不是json时返回 null
     */
    public static BaseBean parseBuriedPoint(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Keeps only code and message; any data in the response is ignored.
            return new BaseBean(jsonObject.optInt(BaseBean.KEY_CODE, BaseBean.CODE_ERROR),
                    jsonObject.optString(BaseBean.KEY_MESSAGE));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
