/*
 * Mutable holder for a game role's id, name, level, VIP level and server id and name. All of these
 * are kept as strings with plain getters and setters. toString lists every field in one line.
 */
package com.game.sdk.domain;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    private String roleID;
    private String roleName;
    /**
     * Level and VIP are strings, so any numeric comparison needs parsing by the caller.
     */
    private String roleLevel;
    private String roleVIP;
    private String serverID;
    private String serverName;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, for example roleVIP='null'.
        return "RoleInfo{roleID='" + roleID + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', roleVIP='" + roleVIP + "', serverID='" + serverID + "', serverName='" + serverName + "'}";
    }
}
