package com.game.sdk.domain;

/**
 * 账号登录结果回调, 请求失败时 bean 为 null
 */
public interface NewLoginCallBack {

    /**
     * A non-null bean can still carry a failing code, so check getCode before reading data.
     */
    void call(NewLoginBean newLoginBean);
}
