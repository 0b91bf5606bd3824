/*
 * Constructor-only action: forwards exit to the platform and calls exitSuccess when the platform's
 * listener fires; there is no failure path, so a cancelled exit reports nothing.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.model.GameInfo;
import com.dralato.release.platform.BasePlatform;

/**
 * 退出: 平台的退出界面确认后回调游戏
 */
public class ExitService {

    public interface GameExitListener {
        void onSuccess();
    }

    public ExitService(Activity activity, GameInfo gameInfo, final ICallback callback, BasePlatform platform) {
        platform.exit(activity, new GameExitListener() {
            @Override
            public void onSuccess() {
                callback.exitSuccess();
            }
        }, gameInfo);
    }
}
