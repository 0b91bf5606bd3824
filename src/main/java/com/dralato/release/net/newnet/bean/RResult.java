/*
 * Immutable holder for a response body; YYHttp wraps one only when HttpEngine returned non-null.
 */
package com.dralato.release.net.newnet.bean;

/**
 * 一次成功请求(http 200)的应答
 */
public class RResult {
    private final String data;

    public RResult(String data) {
        this.data = data;
    }

    /**
     * 应答内容
     */
    public String getData() {
        return data;
    }
}
