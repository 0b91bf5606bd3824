/*
 * Reports a level change on two independent paths at once: an async server request through NetTask
 * and the platform's levelUpdate. Neither outcome reaches the game, since both are only logged,
 * and the platform call starts without waiting for the server reply. roleApi is generic over
 * LevelUpdateApi subtypes and returns the same instance, so filling and use fit in one expression.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.YYReleaseSDK;
import com.dralato.release.api.LevelUpdateApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.net.JsonCallback;
import com.dralato.release.net.NetTask;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

import org.json.JSONObject;

/**
 * 角色升级: 上报发行服务器(account/role/updatelevel)和平台, 两边结果只记日志
 */
public class LevelUpdateService {
    private static final String TAG = "LevelUpdateService";

    public interface LevelUpdateListener {
        void LevelUpdateSuccess();

        void LevelUpdateFail();
    }

    public LevelUpdateService(Activity activity, GameInfo gameInfo, BasePlatform platform) {
        LevelUpdateApi api = roleApi(new LevelUpdateApi(), activity, gameInfo, platform);
        api.setResponse(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SDKLog.e(TAG, "updatelevel succ " + jsonObject);
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "updatelevel fail " + error);
            }
        });
        // Returns at once; the server reply is logged later on the main thread.
        new NetTask().postExecute(api);
        platform.levelUpdate(activity, gameInfo, new LevelUpdateListener() {
            @Override
            public void LevelUpdateSuccess() {
                SDKLog.e(TAG, "platform LevelUpdateSuccess");
            }

            @Override
            public void LevelUpdateFail() {
                SDKLog.e(TAG, "platform LevelUpdateFail");
            }
        });
    }

    /**
     * 填好角色上报接口的应用、平台、用户、设备和角色字段
     */
    static <T extends LevelUpdateApi> T roleApi(T api, Activity activity, GameInfo gameInfo, BasePlatform platform) {
        api.appId = SDKUtils.getAppId(activity);
        api.platformId = platform.getPlatformId();
        // With no logged-in user, uid is null and the request is still sent.
        api.uid = InitService.mUserInfoModel == null ? null : InitService.mUserInfoModel.id;
        // YYReleaseSDK.phoneInformation must already be non-null here.
        api.deviceId = YYReleaseSDK.phoneInformation.getDeviceCode();
        // A null gameInfo leaves the role fields unset instead of failing.
        if (gameInfo != null) {
            api.levelRoleInfo(gameInfo);
        }
        return api;
    }
}
