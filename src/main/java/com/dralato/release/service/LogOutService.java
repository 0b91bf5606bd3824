/*
 * Constructor-only action: passes logout to the platform and, when its listener reports success,
 * clears InitService.mUserInfoModel before telling the game; there is no failure path.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.model.GameInfo;
import com.dralato.release.platform.BasePlatform;

/**
 * 注销: 平台注销后清除当前用户并回调游戏
 */
public class LogOutService {

    public interface GameLogoutListener {
        void logoutSuccess();
    }

    public LogOutService(Activity activity, GameInfo gameInfo, final ICallback callback, BasePlatform platform) {
        platform.logOut(activity, new GameLogoutListener() {
            @Override
            public void logoutSuccess() {
                // Cleared first, so the game's logoutSuccess handler sees no current user.
                InitService.mUserInfoModel = null;
                callback.logoutSuccess();
            }
        }, gameInfo);
    }
}
