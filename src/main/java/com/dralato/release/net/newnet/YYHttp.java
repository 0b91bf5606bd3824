/*
 * Runs a GET for a ready-made URL on its own cached thread pool by wrapping the URL in an
 * anonymous StringRequest for HttpEngine, then posts the outcome to the main looper. When deliver
 * runs, exactly one of result and error is non-null: a null body becomes an RError with code -1,
 * and anything else becomes an RResult.
 */
package com.dralato.release.net.newnet;

import android.os.Handler;
import android.os.Looper;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.util.SDKLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单的 http 请求, 在工作线程执行, 结果回到主线程
 */
public class YYHttp {
    private static final String TAG = "YYHttp";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * GET 请求, 参数已拼在 url 中(NetTextUtils.getRqstUrl)
     */
    public static void Get(final String url, final YYNetCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 失败时返回 null, http 状态码或异常已由 HttpEngine 记入日志
                String data = HttpEngine.execute(new StringRequest() {
                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public HttpEngine.Method getMethod() {
                        return HttpEngine.Method.GET;
                    }

                    @Override
                    public Map<String, String> getParams() {
                        // Null params make HttpEngine encode an empty query, so the URL is used
                        // exactly as given.
                        return null;
                    }
                });
                deliver(callBack, data == null ? null : new RResult(data), data == null ? new RError(-1, "request failed") : null);
            }
        });
    }

    private static void deliver(final YYNetCallBack callBack, final RResult result, final RError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The error is checked first; a 200 with an empty body still counts as success,
                // with data "".
                if (error != null) {
                    SDKLog.e(TAG, "fail " + error);
                    // callBack must be non-null, since deliver calls it without a check.
                    callBack.onFail(error);
                } else {
                    callBack.onSucces(result);
                }
            }
        });
    }
}
