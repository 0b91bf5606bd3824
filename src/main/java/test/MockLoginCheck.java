/*
 * A POST request for the release layer's HTTP engine that sends the session ID, user name and app
 * ID from a login to the test server's login-check endpoint. The answer goes to the JsonResponse
 * given at construction.
 */
package test;

import com.dralato.release.api.Url;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟游戏服务器(CP)的登录校验: 把登录得到的 sessionId、用户和 appId 交给测试服的校验接口
 */
public class MockLoginCheck extends StringRequest {
    private final String sessionId;
    private final String userName;
    private final String appId;

    public MockLoginCheck(String sessionId, String userName, String appId, JsonResponse response) {
        this.sessionId = sessionId;
        this.userName = userName;
        this.appId = appId;
        setResponse(response);
    }

    @Override
    public String getUrl() {
        // The path is joined to BASE_URL directly, with no separator added here.
        return Url.BASE_URL + "account/test/logincheck";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call from the three values fixed at construction.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("userName", userName);
        params.put("appId", appId);
        return params;
    }
}
