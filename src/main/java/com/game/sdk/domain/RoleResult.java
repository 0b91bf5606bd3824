/*
 * Mutable holder for a role report's result code and message, with plain getters and setters.
 */
package com.game.sdk.domain;

/**
 * 角色信息上报结果(调试信息页显示)
 */
public class RoleResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
