/*
 * Describes a POST request to the account/loginfilter endpoint that carries app, platform, user
 * and device identifiers. The caller fills the public fields before the request is sent, and
 * getParams copies each one into the form map under a key of the same name.
 */
package com.dralato.release.api;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>description：拦截接口<p>
 */
public class InterceptApi extends StringRequest {
    /**
     * 平台应用id
     */
    public String appId;
    /**
     * 平台渠道
     */
    public String platformId;
    /**
     * 用户id
     */
    public String uid;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 客户端类型
     */
    public final String clientType="1";

    public String oaid;
    public String imei;
    public String androidId;


    @Override
    public String getUrl() {
        return Url.BASE_URL+"account/loginfilter";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // Every key is put even when its field is still null, so unset identifiers go into the map
        // as null values. clientType is fixed at "1" for every request.
        Map<String,String> params = new HashMap<>(16);
        params.put("appId",appId);
        params.put("platformId",platformId);
        params.put("uid",uid);
        params.put("deviceId",deviceId);
        params.put("clientType",clientType);
        params.put("oaid",oaid);
        params.put("imei",imei);
        params.put("androidId",androidId);
        return params;
    }
}
