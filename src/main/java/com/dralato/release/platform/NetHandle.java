/*
 * Sends GET requests to paths under Url.BASE_URL through YYHttp and hands the raw text to a
 * JsonCallback whose onSuccess and onFail each request overrides. getuid turns the data object
 * into a UserInfoModel, stores it as the current user and reports to the login listener. checkSign
 * extracts a sign and passes it to OnGetSign, or on failure shows a toast and reports a pay error.
 * Neither handler reads the response code; success depends only on the presence of data and, for
 * checkSign, a sign. Every callback runs on the main looper.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonCallback;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.SDKLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>description：平台接入时访问发行服务器的请求(GET, 参数在地址上)<p>
 */
public class NetHandle {
    private static final String TAG = "NetHandle";

    /**
     * 用渠道登录的 token 换取发行平台用户; 成功后用户信息同时存入 InitService.mUserInfoModel
     */
    public static void getuid(String appId, String platformId, String token, final LoginService.GameLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("platformId", platformId);
        // The token goes into the query string, since get always builds a GET URL.
        params.put("token", token);
        get("account/getuid", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Missing data goes through this callback's own onFail, so the listener gets
                // LoginFail with the parse code.
                if (data == null) {
                    onFail(ERROR_JSON_PARSE);
                    return;
                }
                UserInfoModel model = new UserInfoModel();
                // optString gives "" for missing keys, so a data object with no fields still
                // yields a model and a login success.
                model.sessionId = data.optString("sessionId");
                model.appId = data.optString("appId");
                model.pid = data.optString("pid");
                model.id = data.optString("id");
                model.userName = data.optString("userName");
                SDKLog.e(TAG, "getuid " + model);
                // Stored before the listener runs, so code reached from LoginSuccess already sees
                // the new user.
                InitService.mUserInfoModel = model;
                listener.LoginSuccess(model);
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "getuid fail " + error);
                listener.LoginFail(error);
            }
        });
    }

    /**
     * 向发行服务器取支付签名(money 单位为元), 失败时以支付错误回调游戏
     */
    public static void checkSign(final ICallback callback, final Activity activity, String appId, String pid,
                                 String roleId, String money, String serverId, String orderId, String uid,
                                 final OnGetSign onGetSign) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pid", pid);
        params.put("roleId", roleId);
        params.put("money", money);
        params.put("serverId", serverId);
        params.put("orderId", orderId);
        params.put("uid", uid);
        get("account/pay/sign", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Null data and a missing sign both become "", so one emptiness check covers both.
                String sign = data == null ? "" : data.optString("sign");
                if (sign.isEmpty()) {
                    onFail(ERROR_JSON_PARSE);
                    return;
                }
                onGetSign.get(sign);
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "checkSign fail " + error);
                // Needs the main thread, which holds here because YYHttp posts results to the main
                // looper.
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                callback.onError(ICallback.ERROR_PAY, error);
            }
        });
    }

    private static void get(String path, Map<String, String> params, final JsonCallback jsonCallback) {
        // The params are appended once here; YYHttp's request then passes null params, so nothing
        // is added twice.
        YYHttp.Get(NetTextUtils.getRqstUrl(Url.BASE_URL + path, params), new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                jsonCallback.response(rResult.getData());
            }

            @Override
            public void onFail(RError rError) {
                // 网络失败按空应答处理, 即 JsonCallback.ERROR_NET
                jsonCallback.response(null);
            }
        });
    }
}
