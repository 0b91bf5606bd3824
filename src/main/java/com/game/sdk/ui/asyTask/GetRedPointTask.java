/*
 * Fetches the unread-notice count for the red-dot badge. doInBackground sends the game id, the
 * agent id and the SDK version codes through GetDataImpl.getRedPoint, using the context from
 * GameSDKApi.getAcontext. onPostExecute dismisses any open dialog and then acts on the result
 * code. postExecute chooses the shared executor or plain execute based on
 * BaseNetTask.ASYNC_TASK_CONFIG.
 */
package com.game.sdk.ui.asyTask;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPointTask extends AsyncTask<Void, Void, ResultCode> {

    private static final String TAG = "-----GetRedPointTask-----";

    public GetRedPointTask() {
    }

    /**
     * Passed to showRedPointView on success; it stays false when the no-argument constructor is
     * used.
     */
    boolean noanim;

    public GetRedPointTask(boolean noanim) {
        this.noanim = noanim;
    }

    @Override
    protected ResultCode doInBackground(Void... p) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("gameid", SDKAppService.gameid);
            jsonObject.put("agent", SDKAppService.agentid);
            jsonObject.put("sdkVersion", Constants.SDK_VERSION_CODE);
            jsonObject.put("versionCode", Constants.SDK_CODE);

            return GetDataImpl.getInstance(GameSDKApi.getAcontext()).getRedPoint(
                    jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            switch (result.code) {
                case 0:
                    // The count arrives as text in status, for example "3" gives 3. It is stored
                    // in SDKAppService before showRedPointView is called.
                    SDKAppService.redNoticesCount = Integer.parseInt(result.status);
                    GameSDKApi.getInstance(GameSDKApi.getAcontext()).showRedPointView(noanim);
                    break;
                // Code 1001 calls the offline callback's Finish instead of updating the badge.
                // Other codes, and a null result, leave the badge and the count unchanged.
                case 1001:
                    GameSDKApi.sOnOfflineCallBack.Finish();
                    break;
                default:

                    break;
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
}
