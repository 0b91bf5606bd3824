/*
 * Order-creation request: it is sent by POST to account/order/create under Url.BASE_URL, and its
 * parameters are read from the public fields. The caller must set those fields before the request
 * is sent.
 */
package com.dralato.release.api;

import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>description：下单接口, 服务器返回发行平台订单号 orderId<p>
 */
public class OrderGenerateApi extends StringRequest {
    public String appId;
    public String platformId;
    public String uid;
    public String deviceId;
    public GamePayInfo payInfo;
    public GameInfo gameInfo;

    @Override
    public String getUrl() {
        return Url.BASE_URL + "account/order/create";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so later changes to the fields show up the next time
        // parameters are read.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("platformId", platformId);
        params.put("uid", uid);
        params.put("deviceId", deviceId);
        // 金额单位为分
        params.put("money", payInfo.getMoney());
        params.put("cpOrderId", payInfo.getCpOrderId());
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("productCount", String.valueOf(payInfo.getProductCount()));
        params.put("extInfo", payInfo.getExtInfo());
        params.put("notifyUrl", payInfo.getNotifyUrl());
        // Role fields pass through GameInfo.ensureValue, while pay fields go in as returned;
        // payInfo and gameInfo must both be set, or getParams throws NullPointerException.
        params.put("roleId", GameInfo.ensureValue(gameInfo.getRoleId()));
        params.put("roleName", GameInfo.ensureValue(gameInfo.getRoleName()));
        params.put("serverId", GameInfo.ensureValue(gameInfo.getServerId()));
        params.put("zoneId", GameInfo.ensureValue(gameInfo.getZoneId()));
        return params;
    }
}
