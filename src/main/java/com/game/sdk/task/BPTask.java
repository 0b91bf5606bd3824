/*
 * Sends a GET request with the given query parameters off the main thread, parses the reply into
 * BuffPhoneRes and reports it on the main thread, succeeding only when the code is 0. Replies from
 * the buff-token check endpoint are also cached in SDKAppService.preLoadBuffToken. Call is the
 * only way to create a task since the constructor is private.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import java.util.Map;

public class BPTask extends AsyncTask<Void, Void, BuffPhoneRes> {

    private static final String TAG = "-----BP_TASK-----";

    private IBaseCallBack<BuffPhoneRes> mCallBack;
    private  String url;
    private  Map<String, String> params;

    /**
     * Creates and starts a new task each time, as an AsyncTask instance can run only once.
     */
    public static void Call(String url,Map<String, String> params,IBaseCallBack<BuffPhoneRes> callBack){
        BPTask task = new BPTask(callBack,url,params);
        task.postExecute();
    }

    private BPTask(IBaseCallBack<BuffPhoneRes> callBack,String url,Map<String, String> params) {
        mCallBack = callBack;
        this.url=url;
        this.params=params;
    }


    @Override
    protected BuffPhoneRes doInBackground(Void... voids) {
        String data = GetDataImpl.doGetRequest(url, params);
        return BuffPhoneRes.parseJson(data);
    }

    @Override
    protected void onPostExecute(BuffPhoneRes bean) {
        super.onPostExecute(bean);
        if (mCallBack != null){
            if (bean == null){
                LogUtil.getInstance(TAG).e("bean is null");
                mCallBack.onFail("未知错误");
            }else{
                // Only this endpoint's reply updates the shared cache, and it is stored before the
                // code check, so failure replies are cached too.
                if (url.equals("https://sdkapi.gamehub.example/sdkapi/apiv2/checkbufftoken")){
                    SDKAppService.preLoadBuffToken = bean;
                    LogUtil.getInstance(TAG).business("更新preLoadBuffToken："+SDKAppService.preLoadBuffToken);
                }

                if (bean.getCode() == 0){
                    mCallBack.onSuccess(bean);
                }else{
                    LogUtil.getInstance(TAG).e(bean.getMessage());
                    mCallBack.onFail(bean.getMessage());
                }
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
