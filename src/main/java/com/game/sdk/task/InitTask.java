/*
 * Posts version, device and network details to the init endpoint in the background. On a zero code
 * it stores the server's online time in SDKAppService.onlineTime, which OnlineTask later reports.
 * No callback is involved, so failures are only logged.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.InitBean;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import org.json.JSONObject;

public class InitTask extends AsyncTask<String, Void, InitBean> {

    private static final String TAG = "-----初始化-----";

    @Override
    protected InitBean doInBackground(String... strings) {
        InitBean bean = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("versionNumber", SDKAppService.versionNumber);
            // dm is read without a null check; if it is null, the NullPointerException is caught
            // below, the bean stays null and onlineTime keeps its old value.
            jo.put("androidId", SDKAppService.dm.android_id);
            jo.put("mac", "");
            jo.put("networkType", SDKAppService.dm.netType);
            jo.put("manufacturer", Build.MANUFACTURER);//厂家
            jo.put("model", Build.MODEL);
            jo.put("systemVersion", Build.VERSION.RELEASE);
            jo.put("ua", SDKAppService.dm.userua);
            String json = GetDataImpl.doRequest("https://sdkapi.gamehub.example/sdkapi/apiv2/init", jo.toString());
            bean = InitBean.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onPostExecute(InitBean bean) {
        if (null == bean){
            LogUtil.getInstance(TAG).e("异常. bean is null");
        } else if (bean.code != 0) {
            LogUtil.getInstance(TAG).e(String.format("异常. code = %s, msg = %s", bean.code, bean.message));
        } else {
            // OnlineTask sends no heartbeat while this is 0, so a successful init is what lets it
            // report.
            SDKAppService.onlineTime = bean.getOnlineTime();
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
