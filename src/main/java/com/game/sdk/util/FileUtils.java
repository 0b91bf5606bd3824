/*
 * Copies an asset file or directory tree to storage on the shared thread pool and reports the
 * outcome once on the main thread. It also reads BUFF account info from a content provider.
 * copyAssetsToSD resets done and error, starts the copy and returns the singleton so the caller
 * can chain setFileOperateCallback. The worker and setFileOperateCallback both call
 * notifyCallback. On the main thread, notifyCallback delivers to the current callback only when
 * done is set, then clears it. Whichever side comes second triggers the delivery, and a callback
 * receives at most one result.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作: assets 目录复制到存储卡(后台线程, 结果在主线程回调), 读取BUFF应用提供的账号信息
 */
public class FileUtils {

    private static final String TAG = "-----FileUtils-----";
    /**
     * One instance per process, so done, error and callback are shared by every call.
     */
    private static FileUtils instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;
    /**
     * volatile because the worker thread writes these and the main thread reads them.
     */
    private volatile boolean done;
    private volatile String error;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private FileUtils(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    /**
     * 把 assets 下的 srcPath(文件或目录) 复制到 sdPath, 在后台线程进行
     */
    public FileUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        done = false;
        error = null;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    copyAssets(srcPath, sdPath);
                } catch (IOException e) {
                    // A caught IOException stores its message for onFailed. done is set either
                    // way.
                    error = e.getMessage();
                    LogUtil.getInstance(TAG).e("复制assets失败 " + srcPath + " -> " + sdPath + " " + e);
                }
                done = true;
                notifyCallback();
            }
        });
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
        if (done) {
            notifyCallback();
        }
    }

    private void notifyCallback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileOperateCallback cb = callback;
                // Skips when no callback is set yet or the copy is still running. The later of the
                // two calls delivers.
                if (cb == null || !done) {
                    return;
                }
                // Cleared before delivery, so a second posted notification finds nothing and the
                // callback fires only once.
                callback = null;
                if (error == null) {
                    cb.onSuccess();
                } else {
                    cb.onFailed(error);
                }
            }
        });
    }

    private void copyAssets(String src, String dst) throws IOException {
        // A non-empty listing means src is a directory, and each child is copied recursively along
        // matching paths. For example, src fonts with dst /sd/x copies fonts/a.ttf to /sd/x/a.ttf.
        String[] children = context.getAssets().list(src);
        if (children != null && children.length > 0) {
            File dir = new File(dst);
            // A directory that cannot be created aborts the whole copy through an IOException.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("无法创建目录 " + dst);
            }
            for (String child : children) {
                copyAssets(src + "/" + child, dst + "/" + child);
            }
            return;
        }
        InputStream in = context.getAssets().open(src);
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored. A failure shows up when the FileOutputStream is
            // opened.
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // Copies in 8 KB chunks. An existing file at dst is overwritten.
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed in finally, whether the copy succeeds or throws.
            fos.close();
            in.close();
        }
    }

    /**
     * BUFF应用通过 content provider 提供的账号信息(json), 读不到时为 "".
     * BUFF的包名优先取安装包注释里的(ZipInfoUtils), 否则用默认包名
     */
    public static String readBuffInfo(Context context) {
        String pkg = ZipInfoUtils.getInstance().getBuffPackageName();
        // A null or empty package name from ZipInfoUtils falls back to the default constant.
        if (TextUtils.isEmpty(pkg)) {
            pkg = Constants.BUFF_PACKAGE_NAME;
        }
        return APPContentProviderUtils.getInstance().readFromProvider(context, pkg);
    }
}
