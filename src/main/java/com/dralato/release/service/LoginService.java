/*
 * Constructor-only action: starts platform login and routes the listener's result. Success is not
 * reported to the game here: it creates an InterceptService with the app id, the platform id and
 * the user's publisher id, and passes it the callback. Failure goes straight to onError with the
 * login code.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

/**
 * 登录: 平台登录并换取发行平台用户后, 经 InterceptService 登录验证再回调游戏
 */
public class LoginService {
    private static final String TAG = "LoginService";

    public interface GameLoginListener {
        void LoginSuccess(UserInfoModel userInfoModel);

        void LoginFail(String msg);
    }

    public LoginService(final Activity activity, final ICallback callback, final BasePlatform platform) {
        platform.login(activity, new GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel userInfoModel) {
                SDKLog.e(TAG, "LoginSuccess " + userInfoModel);
                // userInfoModel must be non-null, since its id is read here.
                new InterceptService(activity, SDKUtils.getAppId(activity), platform.getPlatformId(),
                        userInfoModel.id, userInfoModel, callback);
            }

            @Override
            public void LoginFail(String msg) {
                SDKLog.e(TAG, "LoginFail " + msg);
                callback.onError(ICallback.ERROR_LOGIN, msg);
            }
        });
    }
}
