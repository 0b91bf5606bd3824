/*
 * Plain holder that pairs a login error code with its message.
 */
package com.game.sdk.domain;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {

    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
