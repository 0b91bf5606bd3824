/*
 * Builds the POST request to account/role/updatelevel that reports a role's level. The role fields
 * come from a GameInfo through levelRoleInfo. appId, platformId, uid and deviceId are assigned
 * directly by the caller. getParams reads all of them, so both kinds of assignment must happen
 * before the request builds its parameters.
 */
package com.dralato.release.api;

import com.dralato.release.model.GameInfo;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>description：角色升级接口<p>
 */
public class LevelUpdateApi extends StringRequest {
    /**
     * 平台应用id
     */
    public String appId;
    /**
     * 平台渠道
     */
    public String platformId;
    /**
     * 用户id
     */
    public String uid;

    /**
     * 区服id
     */
    public String zoneId;
    /**
     * 区服名
     */
    public String zoneName;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色名
     */
    public String roleName;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 客户端类型
     */
    public final String clientType = "1";
    /**
     * 角色信息扩展域
     */
    public String roleExt;


    /**
     * Copies only the six role-related fields from the GameInfo. appId, platformId, uid and
     * deviceId keep whatever the caller set, and a null info throws before any field is written.
     */
    public void levelRoleInfo(GameInfo info) {
        this.zoneId = info.getZoneId();
        this.zoneName = info.getZoneName();
        this.roleId = info.getRoleId();
        this.roleName = info.getRoleName();
        this.roleLevel = info.getRoleLevel();
        this.roleExt = info.getRoleExt();
    }

    @Override
    public String getUrl() {
        return Url.BASE_URL + "account/role/updatelevel";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("platformId", platformId);
        params.put("uid", uid);
        // Only the five zone and role values pass through GameInfo.ensureValue. appId, platformId,
        // uid, deviceId and roleExt are put exactly as stored.
        params.put("zoneId", GameInfo.ensureValue(zoneId));
        params.put("zoneName", GameInfo.ensureValue(zoneName));
        params.put("roleId", GameInfo.ensureValue(roleId));
        params.put("roleName", GameInfo.ensureValue(roleName));
        params.put("roleLevel", GameInfo.ensureValue(roleLevel));
        params.put("deviceId", deviceId);
        params.put("clientType", clientType);
        // The roleExt field is sent under the key roleExtInfo, not under its own field name.
        params.put("roleExtInfo", roleExt);
        return params;
    }


}
