/*
 * Public-field holder for the username, user id and token handed to the game after login.
 */
package com.game.sdk.domain;

/**
 * 登录成功后回调给游戏的数据
 */
public class LogincallBack {

    public String username;
    public String userId;
    public String udtoken;// 给CP的token
}
