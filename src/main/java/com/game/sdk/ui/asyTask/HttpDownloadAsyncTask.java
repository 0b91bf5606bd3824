/*
 * Downloads one file to a given path on an AsyncTask and reports progress, success or an error
 * message to a CallBack on the main thread. download picks the SDK executor or the default
 * execute() path based on BaseNetTask.ASYNC_TASK_CONFIG. doInBackground returns the final path, or
 * null with the reason stored in error. onPostExecute then calls onError for null and onSuccess
 * for a path. SDKAppService.downUrlLocation is shared static state that is cleared at the start of
 * each run and set on a redirect.
 */
package com.game.sdk.ui.asyTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk到指定路径(先写 .tmp, 完成后改名), 进度 0-100 在主线程回调.
 * 服务器返回重定向时把 Location 记到 SDKAppService.downUrlLocation 并按失败回调, 由调用方改用该地址重新下载.
 */
public class HttpDownloadAsyncTask extends AsyncTask<Void, Integer, String> {

    private static final String TAG = "-----HttpDownloadAsyncTask-----";

    /**
     * 是否正在下载
     */
    public static boolean downloading = false;

    private final CallBack callBack;
    private final String url;
    private final String apkPath;
    /**
     * Default message. The failing step overwrites it before doInBackground returns null, and
     * onPostExecute reads it on the main thread.
     */
    private String error = "下载失败";

    public interface CallBack {
        void updateProgress(int progress);

        void onSuccess(String result);

        void onError(String msg);
    }

    /**
     * Private, so tasks are created only through download.
     */
    private HttpDownloadAsyncTask(CallBack callBack, String url, String apkPath) {
        this.callBack = callBack;
        this.url = url;
        this.apkPath = apkPath;
    }

    public static void download(CallBack callBack, String url, Context context, String apkPath) {
        HttpDownloadAsyncTask task = new HttpDownloadAsyncTask(callBack, url, apkPath);
        // Any other value uses execute(), which on current Android runs AsyncTasks one at a time.
        if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
            task.executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * 成功返回文件路径, 失败返回 null (原因在 error)
     */
    @Override
    protected String doInBackground(Void... voids) {
        // Cleared first, so a value left by an earlier redirect is not taken for this download's.
        SDKAppService.downUrlLocation = "";
        HttpURLConnection conn = null;
        File tmp = new File(apkPath + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(GetDataImpl.toServer(url)).openConnection();
            // Redirects are not followed, so the Location header can be captured and handed back
            // to the caller.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // A 3xx response without a Location header falls through to the non-200 check and
            // fails with its code, for example 下载失败(302).
            if (code >= 300 && code < 400 && !TextUtils.isEmpty(conn.getHeaderField("Location"))) {
                SDKAppService.downUrlLocation = conn.getHeaderField("Location");
                LogUtil.getInstance(TAG).d("下载地址重定向到 " + SDKAppService.downUrlLocation);
                // error keeps its default message, so the caller gets onError and must read
                // downUrlLocation to retry.
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                error = "下载失败(" + code + ")";
                return null;
            }
            File parent = tmp.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                error = "无法创建下载目录";
                return null;
            }
            // -1 when the server sends no length; progress is then never published and the
            // completeness check below is skipped.
            long total = conn.getContentLength();
            long done = 0;
            int lastProgress = -1;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Long arithmetic avoids overflow; for example, 5,000,000 of 20,000,000
                        // bytes gives 25. Publishing only on change limits the updates to at most
                        // 101 (0 to 100).
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            publishProgress(progress);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A stream that ended early, for example at 900 of 1000 bytes, fails instead of
            // renaming a partial file.
            if (total > 0 && done != total) {
                error = "下载不完整";
                return null;
            }
            File apk = new File(apkPath);
            // && binds tighter than ||, so this fails when an existing apk cannot be deleted or
            // when the rename fails.
            if (apk.exists() && !apk.delete() || !tmp.renameTo(apk)) {
                error = "保存安装包失败";
                return null;
            }
            return apkPath;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("下载失败 " + url + " " + e);
            error = "下载失败，请检查网络";
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Removes the .tmp file on every failure path; after a successful rename it no longer
            // exists.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callBack != null) {
            // Values run from 0 to 100, as published in doInBackground.
            callBack.updateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callBack == null) {
            return;
        }
        if (result == null) {
            callBack.onError(error);
        } else {
            callBack.onSuccess(result);
        }
    }
}
