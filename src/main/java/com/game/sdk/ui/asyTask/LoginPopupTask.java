/*
 * Fetches the post-login popup for the current game on a background thread and, if the server
 * returns one, shows it on the activity as a top message bar or as a dialog. doInBackground builds
 * a JSON body holding gameid and calls loginPopup. onPostExecute runs on the main thread and drops
 * failed requests, non-zero codes, missing data and a finishing activity before it picks the view
 * by popType. addReadFlag is a separate static path: it runs on the shared thread pool and reports
 * a popup as read by its id. postExecute starts the task and picks the executor.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功后获取登录弹窗并显示: popType 1 为顶部消息条(PushMessage), 其他为弹窗(PushDialog).
 * 用户点开弹窗内容后由 addReadFlag 上报已读.
 */
public class LoginPopupTask extends AsyncTask<Void, Void, PushBean> {

    private static final String TAG = "-----登录弹窗Task-----";

    private final Activity mActivity;

    public LoginPopupTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected PushBean doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request is still sent, without
            // gameid.
            jsonObject.put("gameid", SDKAppService.gameid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(mActivity).loginPopup(jsonObject.toString());
    }

    @Override
    protected void onPostExecute(PushBean bean) {
        // A null bean means the request itself failed and is logged as an error. A non-zero code
        // or empty data means there is no popup and is logged at business level.
        if (bean == null) {
            LogUtil.getInstance(TAG).e("登录弹窗请求失败");
            return;
        }
        if (bean.getCode() != 0 || bean.getData() == null) {
            LogUtil.getInstance(TAG).business("无登录弹窗: " + bean.getMessage());
            return;
        }
        // Checked after the network round trip because the activity may have finished in the
        // meantime. In that case nothing is shown.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // popType 1 shows the top message bar. Every other value, including 0, opens the dialog.
        if (bean.getData().getPopType() == 1) {
            PushMessage.show(mActivity, bean, false);
        } else {
            new PushDialog(mActivity, bean).show();
        }
    }

    /**
     * 上报弹窗已读(后台请求)
     */
    public static void addReadFlag(final Activity activity, final PushBean pushBean) {
        // Nothing is reported without data, since the id to report comes from it.
        if (pushBean == null || pushBean.getData() == null) {
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", pushBean.getData().getId());
                    // Runs on the pool thread. A null result is logged as a network error and a
                    // non-zero code with the server message, and neither is retried.
                    ResultCode result = GetDataImpl.getInstance(activity).addReadRecord(jsonObject.toString());
                    if (result == null || result.code != 0) {
                        LogUtil.getInstance(TAG).business("上报已读失败: " + (result == null ? "网络错误" : result.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void postExecute() {
        // A value of 1 runs on BaseNetTask's shared executor. Any other value uses the default
        // executor of execute().
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
