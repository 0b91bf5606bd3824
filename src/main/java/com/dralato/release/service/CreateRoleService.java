/*
 * Does all its work in the constructor: asks the platform to report the new role, then maps
 * success to createRoleSuccess and failure to onError with the create-role code.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.model.GameInfo;
import com.dralato.release.platform.BasePlatform;

/**
 * 创建角色: 上报平台后回调游戏
 */
public class CreateRoleService {

    public interface CreateRoleListener {
        void onSuccess();

        void onFail(String msg);
    }

    public CreateRoleService(Activity activity, GameInfo gameInfo, final ICallback callback, BasePlatform platform) {
        platform.createRole(activity, gameInfo, new CreateRoleListener() {
            @Override
            public void onSuccess() {
                callback.createRoleSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onError(ICallback.ERROR_CREATE_ROLE, msg);
            }
        });
    }
}
