/*
 * Subclasses supply the URL, method and params that HttpEngine reads, and NetTask hands the body
 * to the response set here.
 */
package com.dralato.release.net;

import java.util.Map;

/**
 * 一个发往发行服务器的请求: 地址、方法、参数, 以及接收应答的 IHttpResponse
 */
public abstract class StringRequest {
    /**
     * May stay null; NetTask then discards the result.
     */
    private IHttpResponse response;

    public abstract String getUrl();

    public abstract HttpEngine.Method getMethod();

    public abstract Map<String, String> getParams();

    public void setResponse(IHttpResponse response) {
        this.response = response;
    }

    public IHttpResponse getResponse() {
        return response;
    }
}
