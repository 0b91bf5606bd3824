/*
 * Reports the entered role first to the platform and, only after the platform accepts it, to the
 * release server. The server's login time then reaches the game through setGameInfoSuccess. A
 * failure at either stage is reported as ERROR_SET_GAME_INFO. The floating window is requested
 * right after the platform call is made, without waiting for either result.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.api.EnterGameApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.net.JsonCallback;
import com.dralato.release.net.NetTask;
import com.dralato.release.platform.BasePlatform;

import org.json.JSONObject;

/**
 * 进入游戏(上报角色信息): 平台上报成功后报发行服务器(account/role/enter), 以服务器返回的登录时间回调游戏
 */
public class SetGameInfoService {

    public interface SetGameInfoListener {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * @param showFloat 是否显示平台悬浮窗
     */
    public SetGameInfoService(final Activity activity, final GameInfo gameInfo, boolean showFloat,
                              final ICallback callback, final BasePlatform platform) {
        platform.setGameInfo(activity, gameInfo, new SetGameInfoListener() {
            @Override
            public void onSuccess() {
                // The request fields are filled by LevelUpdateService.roleApi from the activity,
                // the role info and the platform.
                EnterGameApi api = LevelUpdateService.roleApi(new EnterGameApi(), activity, gameInfo, platform);
                api.setResponse(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A missing data object or loginTime key gives an empty login time, which
                        // still counts as success.
                        callback.setGameInfoSuccess(data == null ? "" : data.optString("loginTime"));
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onError(ICallback.ERROR_SET_GAME_INFO, error);
                    }
                });
                new NetTask().postExecute(api);
            }

            @Override
            public void onFail(String msg) {
                callback.onError(ICallback.ERROR_SET_GAME_INFO, msg);
            }
        });
        // Runs as soon as platform.setGameInfo returns, whatever that call later reports.
        if (showFloat) {
            platform.showFloat(activity);
        }
    }
}
