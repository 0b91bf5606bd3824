/*
 * Reports device identifiers to the device-init endpoint off the main thread and hands the parsed
 * reply to a callback. doInBackground fills a JSON body from SDKAppService state and Build fields,
 * posts it with GetDataImpl.doRequest and parses the reply into a GetGuestIdBean; any exception
 * leaves the result null. onPostExecute then sends a null result or a nonzero code to onFail, and
 * a zero code to onSuccess. Callers start it through postExecute, which picks the executor.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.GetGuestIdBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.GuestIdUtils;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

public class GetGuestIdTask extends AsyncTask<String, Void, GetGuestIdBean> {

    private static final String TAG = "-----初始化-----";
    /**
     * May be null; only the two failure branches check it before calling it.
     */
    private IBaseCallBack<GetGuestIdBean> mCallBack = null;

    public GetGuestIdTask(IBaseCallBack<GetGuestIdBean> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected GetGuestIdBean doInBackground(String... strings) {
        // Stays null if any put, the request or the parsing throws, and onPostExecute reports that
        // as a failure.
        GetGuestIdBean bean = null;
        try {
            JSONObject jo = new JSONObject();
            String androidId = "";
            String ua = "";
            // When dm is null, androidId and ua fall back to an empty string so the keys are still sent.
            if (SDKAppService.dm != null) {
                androidId = SDKAppService.dm.android_id;
                ua = SDKAppService.dm.userua;
            }
            // guestid and imei both carry GuestIdUtils.requestInterfaceGuestId(), each from its
            // own call.
            jo.put("guestid", GuestIdUtils.requestInterfaceGuestId());
            jo.put("oaid", SDKAppService.oaid);
            jo.put("androidId", androidId);
            jo.put("imei", GuestIdUtils.requestInterfaceGuestId());
            jo.put("model", Build.MODEL);
            jo.put("systemVersion", Build.VERSION.RELEASE);
            jo.put("ua", ua);
            jo.put("manufacturer", Build.MANUFACTURER);
          
            String json = GetDataImpl.doRequest("https://sdkapi.gamehub.example/sdkapi/appdevice/sdk/init", jo.toString());
            bean = GetGuestIdBean.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onPostExecute(GetGuestIdBean bean) {
        if (null == bean){
            LogUtil.getInstance(TAG).e("异常. bean is null");
            if (null !=mCallBack){
                mCallBack.onFail("异常. bean is null");
            }
        } else if (bean.code != 0) {
            LogUtil.getInstance(TAG).e(String.format("异常. code = %s, msg = %s", bean.code, bean.message));
            if (null !=mCallBack){
                // A nonzero code gets the same fixed failure text as a null bean; the code and
                // message reach only the log.
                mCallBack.onFail("异常. bean is null");
            }
        } else {
            mCallBack.onSuccess(bean);
        }
    }

    /**
     * postExecute condition
     */
    public void postExecute() {
        // A setting of 1 runs on BaseNetTask.TASK_EXECUTOR; any other value uses AsyncTask's
        // default executor.
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            this.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            this.execute();
        }
    }
}
