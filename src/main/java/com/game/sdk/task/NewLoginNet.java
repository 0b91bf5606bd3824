/*
 * Static entry points for the login and one-tap-login calls. Each method builds a request body
 * from its arguments and SDKAppService state, then hands it to a task: LoginTask for username and
 * token logins, LoginPhoneTask for phone-token and SMS logins, and BPTask with a string map for
 * the buff-phone lookups. Flags such as buffLogin, isAutomatic, sBuffData and preLoadBuffToken
 * must be set before a call, because they decide which optional fields are sent. Results reach the
 * caller only through the passed callback.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginNet {
    /**
     * 密码登陆接口
     *
     * @param username 用户名
     * @param pwd      密码
     * @param callBack 登陆回调
     */
    public static void callLoginWith_UserName_PWD(String username, String pwd, final NewLoginCallBack callBack) {

        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/loginbyusername";
        JSONObject jo = new JSONObject();
        try {
            //用户名
            jo.put("username", username);
            //密码
            jo.put("password", pwd);
            //版本号
            jo.put("versionNumber", SDKAppService.versionNumber);
            //一键登录的信息参数
            if (Util.hasPreLoadBuffToken()) {
                // This is added only when Util.hasPreLoadBuffToken() holds, and it reads the
                // fast-login flag from preLoadBuffToken rather than from sBuffData as the
                // phone-token logins do.
                int fastLogin = SDKAppService.preLoadBuffToken.getData().getFastLogin();
                jo.put("fastLogin", fastLogin);
            }
        } catch (Exception e) {
            // If a put throws, the request still goes out with the keys added before the failure.
            e.printStackTrace();
        }
        LoginTask.Call(url, jo.toString(), callBack);
    }

    /**
     * 游客登陆 / token登陆 回调
     *
     * @param username 用户名
     * @param token    token
     * @param callBack 登陆回调
     */
    public static void callLoginWith_UserName_Token(String username, String token, final NewLoginCallBack callBack) {
        // The token login sends only username, token and versionNumber, with no one-tap fields.
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/loginbytoken";
        JSONObject jo = new JSONObject();
        try {
            //用户名
            jo.put("username", username);
            //token
            jo.put("token", token);
            //版本号
            jo.put("versionNumber", SDKAppService.versionNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginTask.Call(url, jo.toString(), callBack);
    }

    /**
     * 登陆 / token登陆 回调 和 帐号是否是手机号帐号接口
     *
     * @param maybePhone 帐号
     * @param token      token
     * @param callBack   登陆回调
     */
    public static void callLoginWith_Phone_UserName_Token(String maybePhone, String token, final NewLoginCallBack callBack) {
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/loginbyphonetoken";
        JSONObject jo = new JSONObject();
        try {
            //帐号
            jo.put("username", maybePhone);
            //token
            jo.put("phoneToken", token);
            jo.put("versionNumber", SDKAppService.versionNumber);

            // fastLogin is sent only when buffLogin is set and sBuffData exists.
            if (SDKAppService.buffLogin && (null != SDKAppService.sBuffData)) {
                int fastLogin = SDKAppService.sBuffData.getData().getFastLogin();
                jo.put("fastLogin", fastLogin);
            }
            // 0表示是一键登陆，4表示自动填入帐号后登陆，1表示点击其他方式登陆
            if (SDKAppService.buffLogin) {
                // buffLogin takes priority over isAutomatic: with buffLogin false and isAutomatic
                // true the value is "4", and with both false it is "1".
                jo.put("nameSrc", "0");
            } else if (SDKAppService.isAutomatic) {
                jo.put("nameSrc", "4");
            } else {
                jo.put("nameSrc", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginTask.Call(url, jo.toString(), callBack);
    }

    /**
     * 手机号token登陆 接口
     *
     * @param mobile   手机号
     * @param token    token
     * @param callBack 登陆回调
     */
    public static void callLoginWith_Phone_Token(String mobile, String token, final NewPhoneLoginCallBack callBack) {
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/loginPhoneToken";
        JSONObject jo = new JSONObject();
        try {
            // Unlike the username-based logins, no versionNumber is sent here; fastLogin comes
            // first and only under the same buffLogin and sBuffData condition.
            if (SDKAppService.buffLogin && (null != SDKAppService.sBuffData)) {
                int fastLogin = SDKAppService.sBuffData.getData().getFastLogin();
                jo.put("fastLogin", fastLogin);
            }
            //手机号
            jo.put("mobile", mobile);
            //token
            jo.put("phoneToken", token);
        } catch (Exception e) {
        }
        // Put failures are dropped silently, and the body built so far is still sent.
        LoginPhoneTask.Call(url, jo.toString(), callBack);
    }

    /**
     * 短信验证码登陆接口
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callBack 登陆回调
     */
    public static void callLoginWith_Phone_SMS(String mobile, String code, final NewPhoneLoginCallBack callBack, boolean isBuffQuickLogin, String bufftoken) {
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/loginPhoneCode";
        JSONObject jo = new JSONObject();
        try {
            //手机号
            jo.put("mobile", mobile);
            //验证码
            jo.put("code", code);
            //1表示点击其他方式登陆，2表示一键登陆点击其他方式登陆
            jo.put("src", isBuffQuickLogin ? 2 : 1);
            // If bufftoken is null, JSONObject.put removes the key, so no phoneToken is sent.
            jo.put("phoneToken", bufftoken);
        } catch (Exception e) {
        }
        LoginPhoneTask.Call(url, jo.toString(), callBack);
    }

    /**
     * 一键登陆平台获取手机号码 接口
     *
     * @param bufToken 上一步获取到的token
     * @param callBack 返回回调
     */
    public static void getBuffPhone(String bufToken, final IBaseCallBack<BuffPhoneRes> callBack) {
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/getbuffphone";
        // The fields go through BPTask as a string map rather than a JSON string; imei takes
        // BffKit.getGuestId().
        Map<String, String> map = new HashMap<>(8);
        map.put("bufToken", bufToken);
        map.put("imei", BffKit.getGuestId());
        map.put("gameid", SDKAppService.gameid);
        BPTask.Call(url, map, callBack);
    }

    /**
     * 校验buff token是否可用 接口
     *
     * @param bufToken 上一步获取到的token
     * @param callBack 返回回调
     */
    public static void checkBuffToken(String bufToken, final IBaseCallBack<BuffPhoneRes> callBack) {
        String url = "https://sdkapi.gamehub.example/sdkapi/apiv2/checkbufftoken";
        // The same three fields as getBuffPhone are sent, this time to the token-check endpoint.
        Map<String, String> map = new HashMap<>(8);
        map.put("bufToken", bufToken);
        map.put("imei", BffKit.getGuestId());
        map.put("gameid", SDKAppService.gameid);
        BPTask.Call(url, map, callBack);
    }
}
