/*
 * Receives the non-empty sign from NetHandle.checkSign on the main thread.
 */
package com.dralato.release.platform;

/**
 * 发行服务器返回的支付签名
 */
public interface OnGetSign {
    void get(String sign);
}
