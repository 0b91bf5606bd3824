/*
 * Runs one username or token login request, in the same way as LoginPhoneTask but with
 * NewLoginBean and NewLoginCallBack. Call creates and starts the task, the background step posts
 * the JSON body and parses the reply, and onPostExecute passes the result to the callback on the
 * main thread.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.util.GetDataImpl;

/**
 * 登陆接口
 */
public class LoginTask extends AsyncTask<Void, Void, NewLoginBean> {
    private static final String TAG = "-----登陆Task-----";

    private NewLoginCallBack mCallBack;
    private String url;
    private String paramJsonString; // 登陆请求参数json

    public static void Call(
            String url, String paramJsonString, NewLoginCallBack callBack
    ) {

        LoginTask loginTask = new LoginTask(callBack, url, paramJsonString);
        loginTask.postExecute();
    }

    private LoginTask(NewLoginCallBack callBack, String url, String paramJsonString) {
        this.mCallBack = callBack;
        this.url = url;
        this.paramJsonString = paramJsonString;
    }

    /**
     * There is no exception handling here, so anything thrown by doRequest or parseJson ends the
     * task without onPostExecute calling the callback.
     */
    @Override
    protected NewLoginBean doInBackground(Void... voids) {
        // 发起请求. 等待请求返回json字符串
        String jsonStr = GetDataImpl.doRequest(url, paramJsonString);
        // 解析json字符串，保存到bean中
        NewLoginBean bean = NewLoginBean.parseJson(jsonStr);
        return bean;
    }

    @Override
    protected void onPostExecute(NewLoginBean bean) {
        super.onPostExecute(bean);
        // 根据bean中的数据 执行ui操作
        if (null != mCallBack) {
            mCallBack.call(bean);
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
