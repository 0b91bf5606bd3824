/*
 * Runs a check after a successful login. The constructor fills an InterceptApi request with the
 * app, platform and user ids plus device identifiers, then posts it through NetTask, so creating
 * an instance is what starts the check. The anonymous JsonResponse reads the reply's code: 0 hands
 * the stored UserInfoModel to loginSuccess, 1 shows the server message, and any other code reports
 * an ERROR_LOGIN error. Callbacks run directly when the object was built on the main thread and on
 * a fresh thread otherwise.
 */
package com.dralato.release.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.api.InterceptApi;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SpUtil;

import org.json.JSONObject;

/**
 * 登陆成功后调用上传登陆
 */
public class InterceptService {
    private UserInfoModel mUserInfoModel;
    private ICallback mICallback;
    private Activity mActivity;
    private static final String TAG = "--------InterceptService-------";
    /**
     * Evaluated once, on the thread running the constructor, and both handlers rely on it to
     * choose how to invoke the callback, whatever thread the reply arrives on.
     */
    private final boolean isRunOnMainThread = Looper.myLooper() == Looper.getMainLooper();

    private JsonResponse response = new JsonResponse() {
        @Override
        public void requestError(String error) {
            super.requestError(error);
            // With no callback there is nobody to report to, so a toast is shown and the failure
            // goes no further.
            if (mICallback == null) {
                Toast.makeText(mActivity, "Callback不能为空！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (isRunOnMainThread) {
                    // The server's error text is not forwarded; the callback always receives this
                    // fixed message.
                    mICallback.onError(ICallback.ERROR_LOGIN, "InterceptService Failed");
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mICallback.onError(ICallback.ERROR_LOGIN, "InterceptService Failed");
                        }
                    }).start();
                }
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void requestSuccess(JSONObject jsonObject) {
            Log.e(TAG, jsonObject.toString());
            if (mICallback == null) {
                Toast.makeText(mActivity, "Callback不能为空！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // optInt yields 0 when code is absent or not a number, so such a reply takes the
                // success branch.
                int code = jsonObject.optInt("code");
                // Code 1 only shows the server's msg to the user; the callback is not called at
                // all.
                if (code == 1) {
                    String msg = jsonObject.optString("msg");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                } else if (code == 0) {
                    if (isRunOnMainThread) {
                        // The model handed in at construction is passed on; nothing from the reply
                        // is added to it.
                        mICallback.loginSuccess(mUserInfoModel);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mICallback.loginSuccess(mUserInfoModel);
                            }
                        }).start();
                    }
                } else {
                    // Any other code is a failed check, reported through the error path above.
                    Log.e(TAG, "返回其他状态码");
                    requestError(jsonObject.optString("msg"));
                }
            }
        }
    };

    /**
     * 登陆验证
     *
     * @param activity      上下文
     * @param appId         应用id
     * @param platformId    平台id
     * @param uid           用户id
     * @param userInfoModel 用户信息
     * @param callback      回调
     */
    public InterceptService(Activity activity, String appId, String platformId, String uid, UserInfoModel userInfoModel, ICallback callback) {
        this.mUserInfoModel = userInfoModel;
        this.mICallback = callback;
        mActivity = activity;
        PhoneInformation phoneInformation = YYReleaseSDK.phoneInformation;
        InterceptApi api = new InterceptApi();
        api.appId = appId;
        api.platformId = platformId;
        api.uid = uid;
        api.deviceId = phoneInformation.getDeviceCode();
        // These static caches hold empty strings until set elsewhere, for example by
        // GetMergeSDKImei.getMergeAndroidId, so that must run before this constructor.
        api.androidId = SpUtil.merge_androidId;
        api.oaid = SpUtil.merge_oaid;
        api.imei = "";
        api.setResponse(response);
        new NetTask().postExecute(api);
    }
}
