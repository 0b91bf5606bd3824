package com.quicksdk.apiadapter.youxifan;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role info the game reported and logs the fields it left empty; the report goes
 * on either way.
 */
public class CheckGameRoleInfo {

    /**
     * This is static, so one last role is shared for the life of the process. A null report clears
     * it.
     */
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo info) {
        // The role is stored before the checks, so even an incomplete role stays available to pay
        // as a fallback.
        gameRoleInfo = info;
        if (info == null) {
            Log.e(ActivityAdapter.channelTag, "GameRoleInfo is null");
            return;
        }
        warnIfEmpty("serverID", info.getServerID());
        warnIfEmpty("serverName", info.getServerName());
        warnIfEmpty("gameRoleID", info.getGameRoleID());
        warnIfEmpty("gameRoleName", info.getGameRoleName());
        warnIfEmpty("gameRoleLevel", info.getGameRoleLevel());
    }

    /** The role info of the last report, or null before the first. */
    static GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    private static void warnIfEmpty(String field, String value) {
        // Null or empty fields are only logged; nothing is refused.
        if (TextUtils.isEmpty(value)) {
            Log.w(ActivityAdapter.channelTag, "GameRoleInfo." + field + " is empty");
        }
    }
}
