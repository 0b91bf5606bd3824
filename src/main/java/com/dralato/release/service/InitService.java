/*
 * Starts platform init from its constructor and also holds the process-wide current user. Only the
 * listener's initSuccess reaches callback.initSuccess; needUpdate and updateMsg are logged but not
 * passed to the game.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.util.SDKLog;

/**
 * 初始化: 交给平台初始化, 成功后回调游戏
 */
public class InitService {
    private static final String TAG = "InitService";
    /**
     * 当前登录的发行平台用户, 登录(NetHandle.getuid)成功时写入, 注销时清空; 支付等接口从这里取用户信息
     */
    public static UserInfoModel mUserInfoModel;

    public interface GameInitListener {
        /**
         * @param needUpdate 平台是否要求游戏更新
         * @param updateMsg  更新说明, 不需要更新时为 null
         */
        void initSuccess(boolean needUpdate, String updateMsg);
    }

    public InitService(Activity activity, final ICallback callback, BasePlatform platform) {
        // If the platform never calls initSuccess, the game is not told that init finished.
        platform.init(activity, new GameInitListener() {
            @Override
            public void initSuccess(boolean needUpdate, String updateMsg) {
                SDKLog.e(TAG, "initSuccess needUpdate = " + needUpdate + " " + updateMsg);
                callback.initSuccess();
            }
        }, callback);
    }
}
