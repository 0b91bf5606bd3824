package com.game.sdk.domain;

/**
 * 手机号登录结果回调, 请求失败时 bean 为 null
 */
public interface NewPhoneLoginCallBack {

    /**
     * Handle null before reading any field of the bean.
     */
    void call(NewPhoneLoginBean newPhoneLoginBean);
}
