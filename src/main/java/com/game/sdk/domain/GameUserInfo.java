/*
 * Plain public-field holder for the game user id and user name, with no logic.
 */
package com.game.sdk.domain;

/**
 * 游戏账号信息(登录成功后回调给游戏的用户id和用户名)
 */
public class GameUserInfo {

    public String gameUserid;
    public String gameUsername;
}
