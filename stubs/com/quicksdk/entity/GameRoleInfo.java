/*
 * Stand-in (not the real framework): the game role entity of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameRoleLevel;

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

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }
}
