/*
 * Filled field by field from the account/getuid response in NetHandle and kept as the current user
 * in InitService.mUserInfoModel; its fields are public and have no accessors.
 */
package com.dralato.release.model;

/**
 * 登录成功后发行服务器返回的用户信息
 */
public class UserInfoModel {
    /**
     * 发行平台的会话, 游戏服务器用它向发行服务器校验登录
     */
    public String sessionId;
    /**
     * 发行平台应用id
     */
    public String appId;
    /**
     * 渠道(平台)侧的用户id
     */
    public String pid;
    /**
     * 发行平台用户id
     */
    public String id;
    /**
     * 用户名(渠道帐号名)
     */
    public String userName;

    @Override
    public String toString() {
        return "UserInfoModel{sessionId='" + sessionId + "', appId='" + appId + "', pid='" + pid
                + "', id='" + id + "', userName='" + userName + "'}";
    }
}
