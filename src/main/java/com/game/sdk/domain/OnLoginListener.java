package com.game.sdk.domain;

/**
 * 登录结果监听
 */
public interface OnLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    /**
     * loginErrorMsg carries the failure code and message.
     */
    void loginError(LoginErrorMsg loginErrorMsg);
}
