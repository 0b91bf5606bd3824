/*
 * Fetches the exit-game popup for the current user. The request carries the user's token, and the
 * raw JSON reply is parsed on the UI thread into a PushBean that is handed to the GetUrl callback.
 * Callers normally go through getExitUrl, which builds the task and starts it with postExecute.
 * postExecute uses the shared BaseNetTask executor when ASYNC_TASK_CONFIG is 1.
 */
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

    public static void getExitUrl(Activity activity, GetUrl callBack) {
        new ExitGameTask(activity, callBack).postExecute();
    }

    public ExitGameTask(Activity activity, GetUrl callBack) {
        mActivity = activity;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            // With no logged-in user the token is sent as an empty string; if the user exists but
            // getToken returns null, the "" + concatenation sends the text "null".
            jsonObject.put("token",
                    SDKAppService.yxfUserInfo == null
                            ? ""
                            : "" + SDKAppService.yxfUserInfo.getToken());
            return GetDataImpl.getInstance(mActivity).exitGame(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the request JSON fails. The empty string then fails to parse
        // in onPostExecute and lands in the JSONException catch there, so the callback never
        // fires.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            Log.e(TAG, "ExitGameTask: null");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // The bean is parsed before the code is checked, but it is only passed on when
                // code is 0 and a "data" object is present. A reply without "code" defaults to 1
                // and counts as a failure.
                PushBean bean = ResultCode.loginPopup(jsonObject);
                int code = jsonObject.optInt("code", 1);

                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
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
