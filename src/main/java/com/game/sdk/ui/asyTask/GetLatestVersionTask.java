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

        JSONObject jsonStr = null;
        ResultCode resultCode = null;
        try {
            jsonStr = new JSONObject();

            jsonStr.put("gameid", SDKAppService.gameid);
            jsonStr.put("agent", SDKAppService.agentid);

            String vCode = Util.getVersionCode(mContext);
            jsonStr.put("currentVersion", vCode);
            try {
                String str = Util.getMetaConfig(mContext);
                if (!TextUtils.isEmpty(str)) {
                    String s = android.util.Base64.encodeToString(str.getBytes(),
                            android.util.Base64.NO_WRAP);
                    Log.e("metaConfig", "" + s);
                    jsonStr.put("channelInfo", "" + s);
                }
            } catch (Exception e) {
                // channel info is optional; ignore failures reading it
            }
            resultCode = GetDataImpl.getInstance(mContext).getLatestVersion(
                    jsonStr.toString());

            return resultCode;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final ResultCode resultCode) {
        super.onPostExecute(resultCode);

        LogUtil.getInstance(TAG).business("预加载Buff信息");
        Util.checkBuffLogin(mActivity,
                new IBaseCallBack<BuffPhoneRes>() {
                    @Override
                    public void onSuccess(BuffPhoneRes params) {
                        handleData(resultCode);
                    }

                    @Override
                    public void onFail(String msg) {
                        BuffPhoneRes buffPhoneRes = new BuffPhoneRes(1);
                        buffPhoneRes.setMessage(msg);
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
            if (resultCode.url == null || "".equals(resultCode.url)) {
                GameSDKApi.getInstance(mActivity).showUiLogin();
            } else {
                if (!Util.hasRequestStorePermission(Util.getStorePath())) {
                    GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, resultCode.url, resultCode.method);
                } else {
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
