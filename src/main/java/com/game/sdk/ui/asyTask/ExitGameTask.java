package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitGameTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "ExitGameTask";

    public Activity mActivity;

    GetUrl callBack;

    public static void getExitUrl(Activity ctx, GetUrl callBack) {
        new ExitGameTask(ctx, callBack).postExecute();
    }

    public ExitGameTask(Activity ctx, GetUrl callBack) {
        mActivity = ctx;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        JSONObject jsonStr = null;
        try {
            jsonStr = new JSONObject();

            jsonStr.put("token",
                    SDKAppService.yxfUserInfo == null
                            ? ""
                            : "" + SDKAppService.yxfUserInfo.getToken());
            return GetDataImpl.getInstance(mActivity).exitGame(jsonStr.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            Log.e(TAG, "ExitGameTask: null");
        } else {
            JSONObject jsonStr = null;
            try {
                jsonStr = new JSONObject(result);
                PushBean bean = ResultCode.loginPopup(jsonStr);
                int code = jsonStr.optInt("code", 1);
                String message = jsonStr.optString("message");
                int status = jsonStr.optInt("status");

                if (code == 0) {
                    JSONObject data = jsonStr.optJSONObject("data");
                    if (data != null) {
                        String icon = data.optString("icon", "");
                        String linkUrl = data.optString("linkUrl", "");
                        String popTitle = data.optString("popTitle");
                        int id = data.optInt("id");
                        if (callBack != null)
                            callBack.getUrl(bean);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void postExecute() {

        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }

    }

    public interface GetUrl {
        void getUrl(PushBean bean);
    }

}
