/*
 * Base for SDK API requests: subclasses supply the URL, request body and parser, doInBackground
 * sends them with optional headers through GetDataImpl.doRequest, and onPostExecute routes the
 * result to the callback. A null result calls onFail with the network tip, a non-zero code calls
 * onFail with the server message, and code 0 calls onSuccess. Tasks are started with postExecute.
 */
package com.game.sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Tip;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

public abstract  class BaseNetTask<Result extends BaseBean> extends AsyncTask<Void, Void, Result> {

    private static final String TAG = "-----BaseNetTask-----";

    /**
     * Called without a null check in onPostExecute, so it must not be null.
     */
    private IBaseCallBack<Result> callBack;

    /**
     * 自定义线程池
     */
    public static final Executor TASK_EXECUTOR = new TaskExecutor();

    /**
     * 异步执行方式，0:原来的 AsyncTask；1: 自定义线程池
     */
    public static int ASYNC_TASK_CONFIG = 0;

    public BaseNetTask(IBaseCallBack<Result> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 带Header的网路请求需要重写
     */
    public Map<String, String> getHeader(){
        // Null by default, meaning no extra headers.
        return null;
    }

    @Override
     protected Result doInBackground(Void... voids) {
       Result bean = null;
       // Any exception from the request or parse is swallowed, leaving null, which onPostExecute
       // reports as a network failure.
       try {
           String json = GetDataImpl.doRequest(getUrl(),getParams(),getHeader());
           bean = parse(json);
       } catch (Exception e) {
       }
       return bean;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (result == null){
            callBack.onFail(Tip.NET_WORSE);
        } else {
            if (result.code != 0) {
                callBack.onFail(result.message);
            } else {
                callBack.onSuccess(result);
            }
        }

    }

    public abstract String getUrl();

    public abstract Result parse(String json) throws JSONException;

    public abstract String getParams();




    public void postExecute() {
        if (ASYNC_TASK_CONFIG == 1) {
            Log.e(TAG, "使用自定义线程池");
            executeOnExecutor(TASK_EXECUTOR);
        } else {
            execute();
        }
    }
}
