/*
 * Runs HttpEngine.execute on a shared cached thread pool and posts the result, which may be null,
 * back to the main looper.
 */
package com.dralato.release.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在工作线程发送 StringRequest, 应答回到主线程交给请求的 IHttpResponse
 */
public class NetTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void postExecute(final StringRequest request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String result = HttpEngine.execute(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response is read on the main thread only when the result arrives; if
                        // none is set, the result is dropped.
                        if (request.getResponse() != null) {
                            request.getResponse().response(result);
                        }
                    }
                });
            }
        });
    }
}
