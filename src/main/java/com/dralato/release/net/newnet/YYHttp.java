package com.dralato.release.net.newnet;

import android.os.Handler;
import android.os.Looper;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.util.SDKLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单的 http 请求, 在工作线程执行, 结果回到主线程
 */
public class YYHttp {
    private static final String TAG = "YYHttp";
    private static final int TIMEOUT = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * GET 请求, 参数已拼在 url 中(NetTextUtils.getRqstUrl)
     */
    public static void Get(final String url, final YYNetCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RResult result = null;
                RError error;
                HttpURLConnection conn = null;
                try {
                    SDKLog.d(TAG, "GET " + url);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = new RResult(HttpEngine.read(conn.getInputStream()));
                        error = null;
                    } else {
                        error = new RError(code, "http " + code);
                    }
                } catch (Exception e) {
                    error = new RError(-1, String.valueOf(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(callBack, result, error);
            }
        });
    }

    private static void deliver(final YYNetCallBack callBack, final RResult result, final RError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    SDKLog.e(TAG, "fail " + error);
                    callBack.onFail(error);
                } else {
                    callBack.onSucces(result);
                }
            }
        });
    }
}
