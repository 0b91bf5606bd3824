/*
 * Places an order with the release server and then hands the returned order id to the platform's
 * pay flow. The whole flow runs from the constructor. It fills an OrderGenerateApi from the
 * manifest app id, the platform id, the logged-in user id and the device code, then attaches a
 * JsonCallback and posts the request on a NetTask. When the response holds an order id,
 * platform.pay is started with an OrderGenerateListener, and every failure path reaches the game
 * as ERROR_PAY.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.api.OrderGenerateApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.JsonCallback;
import com.dralato.release.net.NetTask;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

import org.json.JSONObject;

/**
 * 支付: 先向发行服务器下单(account/order/create)取得订单号, 再交给平台支付
 */
public class OrderGenerateService {
    private static final String TAG = "OrderGenerateService";

    /**
     * The platform's pay flow reports through this listener: onSuccess ends in callback.paySuccess
     * with the server order id, and onFail ends in an ERROR_PAY error carrying the platform
     * message.
     */
    public interface OrderGenerateListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    public OrderGenerateService(final Activity activity, final GameInfo gameInfo, final GamePayInfo payInfo,
                                final ICallback callback, final BasePlatform platform) {
        // 平台支付要用角色的区服信息
        if (gameInfo == null) {
            // Returns before any request is built, so this error is the only result the game gets
            // for this payment.
            callback.onError(ICallback.ERROR_PAY, "gameInfo is null");
            return;
        }
        OrderGenerateApi api = new OrderGenerateApi();
        api.appId = SDKUtils.getAppId(activity);
        api.platformId = platform.getPlatformId();
        // uid is sent as null when InitService holds no user info model.
        api.uid = InitService.mUserInfoModel == null ? null : InitService.mUserInfoModel.id;
        api.deviceId = YYReleaseSDK.phoneInformation.getDeviceCode();
        api.payInfo = payInfo;
        api.gameInfo = gameInfo;
        api.setResponse(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing data object and an absent or empty orderId both reduce to the empty
                // string, so one check covers both.
                final String orderId = data == null ? "" : data.optString("orderId");
                if (orderId.isEmpty()) {
                    // Calls this callback's own onFail, so a response without an order id is
                    // logged and reported to the game the same way as a failed request.
                    onFail(ERROR_JSON_PARSE);
                    return;
                }
                SDKLog.e(TAG, "orderId = " + orderId);
                platform.pay(activity, payInfo, orderId, gameInfo, payInfo.getNotifyUrl(), new OrderGenerateListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // The game receives the server order id, not the platform's message.
                        callback.paySuccess(orderId);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onError(ICallback.ERROR_PAY, msg);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG, "order fail " + error);
                callback.onError(ICallback.ERROR_PAY, error);
            }
        });
        // Sends the request; the callbacks above handle its response.
        new NetTask().postExecute(api);
    }
}
