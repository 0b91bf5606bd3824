/*
 * Sends the heartbeat: it reports SDKAppService.onlineTime to the online endpoint and reacts to
 * the returned status on the main thread. The request is skipped while onlineTime is 0, which
 * leaves the result null. Status 1 is only logged, status 2 calls onFail, and status 3 turns the
 * server's warning text into a tip PushBean for onSuccess.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

public class OnlineTask extends AsyncTask<String, Void, OnlineBean> {

    private static final String TAG = "-----心跳-----";
    /**
     * This is used without a null check for statuses 2 and 3, so it must be set whenever the
     * server can return them.
     */
    private IBaseCallBack<PushBean> mCallBack;

    public OnlineTask(IBaseCallBack<PushBean> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected OnlineBean doInBackground(String... strings) {
        OnlineBean bean = null;
        // With no online time yet, no request is made, and the null result also logs "bean is
        // null" in onPostExecute.
        if (SDKAppService.onlineTime == 0){
            LogUtil.getInstance(TAG).e( "异常. 上报时间 == 0");
        } else {
            try {
                JSONObject jo = new JSONObject();
                jo.put("onlineTime", SDKAppService.onlineTime);
                String json = GetDataImpl.doRequest("https://sdkapi.gamehub.example/sdkapi/apiv2/online", jo.toString());
                bean = OnlineBean.parse(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bean;
    }

    @Override
    protected void onPostExecute(OnlineBean bean) {
        if (null == bean){
            LogUtil.getInstance(TAG).e("异常. bean is null");
        } else if (bean.code != 0){
            LogUtil.getInstance(TAG).e(String.format("异常. code = %s, msg = %s", bean.code, bean.message));
        } else {

            switch (bean.getStatus()){

                case 1:
                    LogUtil.getInstance(TAG).e("normal game time.");
                    break;
                case 2: {
                    // This fails with an empty message, so the caller learns only that the call
                    // happened.
                    mCallBack.onFail("");
                }
                break;
                case 3: {
                    mCallBack.onSuccess(PushMessage.asTipPushBean(bean.getWarnText()));
                }
                break;
                default:LogUtil.getInstance(TAG).e("unknown status!");
                    break;
            }


        }
    }

    /**
     * postExecute condition
     */
    public void postExecute() {
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            this.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            this.execute();
        }
    }
}
