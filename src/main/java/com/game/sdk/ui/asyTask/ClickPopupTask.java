/*
 * Reports a popup click to the server in the background. doInBackground sends the current
 * SDKAppService.popup_id as {"id": ...} through GetDataImpl.clickPopup. onPostExecute only logs
 * the server message. postExecute starts the task on the shared BaseNetTask executor when
 * ASYNC_TASK_CONFIG is 1, and with plain execute otherwise.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickPopupTask extends AsyncTask<Void, Void, ResultCode> {

    private static final String TAG = "-----弹窗点击Task-----";

    private Activity mActivity;

    public ClickPopupTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... p) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", SDKAppService.popup_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(mActivity)
                .clickPopup(jsonObject.toString());

    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // A null result or code 0 produces no output, so only failures reach the business log.
        if (result != null && result.code != 0) {
            LogUtil.getInstance(TAG).business(result.message);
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
