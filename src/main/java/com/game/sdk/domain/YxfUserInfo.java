/*
 * One saved SDK account. username and date are public fields, while the login token and CP token
 * are reached through accessors.
 */
package com.game.sdk.domain;

/**
 * SDK账号信息: 用户名, 保存时间, 登录token(请求头使用) 和 CP token(回调给游戏)
 */
public class YxfUserInfo {

    public String username;
    /**
     * A boxed Long initialised to 0L, so it is never null unless a caller assigns null.
     */
    public Long date = 0L;// 保存时间(毫秒), 用于账号列表排序
    private String token;
    private String cpToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCPToken() {
        return cpToken;
    }

    public void setCPToken(String cpToken) {
        this.cpToken = cpToken;
    }
}
