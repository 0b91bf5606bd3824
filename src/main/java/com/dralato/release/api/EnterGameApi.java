/*
 * Same request as LevelUpdateApi, sent to the account/role/enter path instead.
 */
package com.dralato.release.api;

/**
 * <p>description：进入游戏(上报角色信息)接口, 参数同角色升级; 服务器返回本次登录时间 loginTime<p>
 */
public class EnterGameApi extends LevelUpdateApi {

    @Override
    public String getUrl() {
        return Url.BASE_URL + "account/role/enter";
    }
}
