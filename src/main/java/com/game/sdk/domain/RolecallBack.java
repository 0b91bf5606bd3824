/*
 * Public-field holder for a role report's result code and message.
 */
package com.game.sdk.domain;

/**
 * 角色信息上报结果
 */
public class RolecallBack {

    public int code;
    public String msg;
}
