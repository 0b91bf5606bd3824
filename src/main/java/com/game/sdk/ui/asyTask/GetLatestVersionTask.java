/*
 * Checks for a newer build before login. doInBackground posts the game id, the agent id, the
 * current version code and, when present, the Base64 meta config as channelInfo to
 * GetDataImpl.getLatestVersion. onPostExecute first runs Util.checkBuffLogin and calls handleData
 * whether that check succeeds or fails. handleData dismisses the loading dialog and then either
 * opens the login UI or shows the APK download dialog. Start the task with postExecute, which
 * picks the shared executor when BaseNetTask.ASYNC_TASK_CONFIG is 1.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {

    private static final String TAG = "-----GetLatestVersionTask-----";

    private Context mContext;
    private Activity mActivity;

    public GetLatestVersionTask(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... p) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("gameid", SDKAppService.gameid);
            jsonObject.put("agent", SDKAppService.agentid);

            String vCode = Util.getVersionCode(mContext);
            jsonObject.put("currentVersion", vCode);
            try {
                String metaConfig = Util.getMetaConfig(mContext);
                if (!TextUtils.isEmpty(metaConfig)) {
                    // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside
                    // the JSON value.
                    String channelInfo = Base64.encodeToString(metaConfig.getBytes(),
                            Base64.NO_WRAP);
                    Log.e("metaConfig", channelInfo);
                    jsonObject.put("channelInfo", channelInfo);
                }
            } catch (Exception e) {
                // channel info is optional; ignore failures reading it
            }
            return GetDataImpl.getInstance(mContext).getLatestVersion(
                    jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null return means the request body could not be built; handleData treats it like "no
        // update" and opens the login UI.
        return null;
    }

    @Override
    protected void onPostExecute(final ResultCode resultCode) {
        super.onPostExecute(resultCode);

        LogUtil.getInstance(TAG).business("预加载Buff信息");
        // Both outcomes of the Buff check lead to the same handleData call. The update decision
        // therefore waits until that check finishes, but it does not depend on the check's result.
        Util.checkBuffLogin(mActivity,
                new IBaseCallBack<BuffPhoneRes>() {
                    @Override
                    public void onSuccess(BuffPhoneRes params) {
                        handleData(resultCode);
                    }

                    @Override
                    public void onFail(String msg) {
                        handleData(resultCode);
                    }
                });


    }

    private void handleData(ResultCode resultCode){
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == null) {
            GameSDKApi.getInstance(mActivity).showUiLogin();
        } else if (resultCode.code == 0) {
            // Code 0 with a missing or empty url means no update is available, so login proceeds.
            // Any non-zero code also falls through to login in the final else.
            if (resultCode.url == null || "".equals(resultCode.url)) {
                GameSDKApi.getInstance(mActivity).showUiLogin();
            } else {
                // When hasRequestStorePermission returns false, the download dialog opens
                // directly. When it returns true, the permission dialog runs first, and both
                // agreeing and rejecting open the same download dialog.
                if (!Util.hasRequestStorePermission(Util.getStorePath())) {
                    GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, resultCode.url, resultCode.method);
                } else {
                    // url and method are copied into final locals so the anonymous permission
                    // callback can capture them.
                    final String downloadUrl = resultCode.url;
                    final String downloadMethod = resultCode.method;
                    Util.requestPermissionDialog(
                            new RequestPermissionDialog.OpenPermissionCallback() {
                                @Override
                                public void agreePermission() {
                                    GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, downloadUrl, downloadMethod);
                                }

                                @Override
                                public void rejectPermission() {
                                    GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, downloadUrl, downloadMethod);
                                }
                            });
                }
            }
        } else {
            GameSDKApi.getInstance(mActivity).showUiLogin();
        }
    }

    public void postExecute() {

        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }

    }
}
