/*
 * Runs one phone or SMS-code login request. Call builds a task around a ready URL and JSON body
 * and starts it. doInBackground posts the body with GetDataImpl.doRequest and parses the reply
 * with NewPhoneLoginBean.parseJson, and onPostExecute hands the bean to the NewPhoneLoginCallBack
 * on the main thread.
 */
package com.game.sdk.task;

import android.os.AsyncTask;

import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.util.GetDataImpl;

/**
 * 手机登陆/验证码登陆  接口
 */
public class LoginPhoneTask extends AsyncTask<Void, Void, NewPhoneLoginBean> {
    private static final String TAG = "-----手机登陆Task-----";

    private NewPhoneLoginCallBack mCallBack;
    private String url;
    private String paramJsonString; // 登陆请求参数json

    /**
     * This is the only way in, since the constructor is private; a new task is built each time
     * because an AsyncTask instance can be executed only once.
     */
    public static void Call(
            String url, String paramJsonString, NewPhoneLoginCallBack callBack
    ) {

        LoginPhoneTask loginTask = new LoginPhoneTask(callBack, url, paramJsonString);
        loginTask.postExecute();
    }

    private LoginPhoneTask(NewPhoneLoginCallBack callBack, String url, String paramJsonString) {
        this.mCallBack = callBack;
        this.url = url;
        this.paramJsonString = paramJsonString;
    }

    @Override
    protected NewPhoneLoginBean doInBackground(Void... voids) {
        // 发起请求. 等待请求返回json字符串
        String jsonStr = GetDataImpl.doRequest(url, paramJsonString);
        // 解析json字符串，保存到bean中
        NewPhoneLoginBean bean = NewPhoneLoginBean.parseJson(jsonStr);
        return bean;
    }

    @Override
    protected void onPostExecute(NewPhoneLoginBean bean) {
        // The bean goes to the callback without any check of its code or of null, so the callback
        // must handle failures itself.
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
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            this.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            this.execute();
        }
    }
}
