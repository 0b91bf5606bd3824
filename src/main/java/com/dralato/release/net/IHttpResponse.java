package com.dralato.release.net;

/**
 * 接收一次请求的原始应答, 请求失败时为 null
 */
public interface IHttpResponse {
    /**
     * Called on the main thread when the request is sent through NetTask.
     */
    void response(String responseString);
}
