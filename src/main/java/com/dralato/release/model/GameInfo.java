/*
 * Holds a game role's data as strings set by the game: the core fields are read through getters,
 * while the rest are only packed into a JSON string by getRoleExt. Every field packed into that
 * JSON passes through ensureValue, so a null or blank value is sent as the placeholder rather than
 * left out. toString embeds the JSON by calling getRoleExt, so each print rebuilds it.
 */
package com.dralato.release.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class GameInfo {
    /**
     * 上报时空字段的占位值
     */
    private static final String NO_VALUE = "-1";

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String serverId;
    private String vipLevel;
    private String createTime;
    private String levelChangeTime;
    private String rolePower;
    private String balance;
    private String partyName;

    /**
     * 空或 null 的值换成 "-1"
     */
    public static String ensureValue(String value) {
        // trim makes whitespace-only input count as blank: "  " becomes "-1", while " 5 " comes
        // back unchanged, spaces included.
        return value == null || value.trim().length() == 0 ? NO_VALUE : value;
    }

    /**
     * 角色信息扩展域: 没有单独字段上报的角色数据, 以 json 字符串给出
     */
    public String getRoleExt() {
        // Built anew on every call, so it reflects the latest setter values; serverId has its own
        // getter and also appears in this JSON.
        JSONObject ext = new JSONObject();
        try {
            ext.put("serverId", ensureValue(serverId));
            ext.put("vipLevel", ensureValue(vipLevel));
            ext.put("createTime", ensureValue(createTime));
            ext.put("levelChangeTime", ensureValue(levelChangeTime));
            ext.put("rolePower", ensureValue(rolePower));
            ext.put("balance", ensureValue(balance));
            ext.put("partyName", ensureValue(partyName));
        } catch (JSONException e) {
            // A put failure is only printed; the returned string then holds only the keys added
            // before it.
            e.printStackTrace();
        }
        // Example: with only vipLevel "3" set, the output has vipLevel "3" and the other six keys
        // as "-1".
        return ext.toString();
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevelChangeTime(String levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        return "GameInfo{roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', zoneId='" + zoneId + "', zoneName='" + zoneName + "', serverId='" + serverId
                + "', roleExt=" + getRoleExt() + "}";
    }
}
