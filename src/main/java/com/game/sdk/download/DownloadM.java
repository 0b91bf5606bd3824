/*
 * Wraps the system DownloadManager to enqueue APK downloads, track them and open the installer
 * once one finishes. A lazily created singleton registers a completion broadcast receiver and
 * starts a Handler loop that re-posts itself every pollDelay milliseconds. Each pass queries every
 * tracked download's progress and pushes the list to all registered OnDownloadChange listeners.
 * goDown adds entries to the shared mDownloadLists, and the receiver marks the matching entry done
 * and notifies too. release stops both the receiver and the polling, and a later goDown starts
 * them again.
 */
package com.game.sdk.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadM {
    @SuppressLint("StaticFieldLeak")
    private static DownloadM sDownloadM;
    private DownloadCompleteReceiver receiver;
    private DownloadManager manager;
    private Context mContext;
    private boolean downing;
    /**
     * Milliseconds between progress polls.
     */
    private long pollDelay;
    private List<DownloadBean> mDownloadLists;
    /**
     * Static, so listeners outlive any instance; nothing in this class removes them once added.
     */
    private static List<OnDownloadChange> mOnDownloadChanges = new ArrayList<>();

    /**
     * mHandler is a field initializer, so it already exists when the body runs;
     * sendEmptyMessage(0) starts polling at once. Only the application context is kept.
     */
    private DownloadM(Context application) {
        receiver = new DownloadCompleteReceiver();
        downing = false;
        pollDelay = 500;
        mDownloadLists = new ArrayList<>();
        mContext = application.getApplicationContext();
        manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mHandler.sendEmptyMessage(0);
    }

    public List<DownloadBean> getDownloadLists() {
        return mDownloadLists;
    }

    /**
     * Not synchronized. The first caller's context supplies the application context, and contexts
     * passed later are ignored.
     */
    public static DownloadM getInstance(Context context) {
        if (sDownloadM == null) {
            sDownloadM = new DownloadM(context);
        }
        return sDownloadM;
    }

    // 定时轮询下载进度并通知监听者
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // The no-argument Handler binds to the Looper of the thread that creates the singleton, so
        // polling and listener updates run on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Re-posting first keeps the loop going every pollDelay until release removes pending
            // messages.
            sendEmptyMessageDelayed(0, pollDelay);
            if (mDownloadLists != null && mDownloadLists.size() > 0) {
                // Rebuilds the list without null entries. Listeners are only called while at least
                // one download is tracked; finished downloads stay in the list and keep being
                // polled.
                List<DownloadBean> kept = new ArrayList<>();
                for (DownloadBean downloadBean : mDownloadLists) {
                    if (downloadBean != null) {
                        long downloadId = downloadBean.getDownloadId();
                        String progress = query(downloadId);
                        downloadBean.setProgress(progress);
                        kept.add(downloadBean);
                    }
                }
                mDownloadLists.clear();
                mDownloadLists.addAll(kept);
                update(mDownloadLists);
            }
        }
    };

    /**
     * Synchronized on the class so the poll loop and the completion receiver notify listeners one
     * at a time.
     */
    private static synchronized void update(List<DownloadBean> downloadBeans) {
        if (mOnDownloadChanges != null && mOnDownloadChanges.size() > 0) {
            for (OnDownloadChange listener : mOnDownloadChanges) {
                if (listener != null) {
                    listener.update(downloadBeans);
                }
            }
        }
    }

    public static void setDownloadCallBack(OnDownloadChange downloadCallBack) {
        mOnDownloadChanges.add(downloadCallBack);
    }

    /**
     * The URL goes through GetDataImpl.toServer before parsing. The file lands in the app-specific
     * external Downloads folder when Util reports no storage permission, else in the public
     * Downloads folder, with ".apk" appended (e.g. "game" gives game.apk). The returned id is what
     * installAPK expects.
     */
    public long goDown(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(GetDataImpl.toServer(url)));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        if (!Util.hasRequestStorePermission(Util.getStorePath())) {  //SD卡没有权限
            request.setDestinationInExternalFilesDir(ContextManager.getGlobalContext(), Environment.DIRECTORY_DOWNLOADS, fileName+".apk");
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName+".apk");
        }

        // Makes sure the folder from Util.getAppDownLoadPath exists before enqueuing.
        File publicDirectory = Util.getAppDownLoadPath();
        if (!publicDirectory.exists()) {
            publicDirectory.mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }

        // The platform only allows VISIBILITY_HIDDEN when the app holds the
        // DOWNLOAD_WITHOUT_NOTIFICATION permission.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedOverRoaming(false);
        request.setMimeType("application/vnd.android.package-archive");
        //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        if (receiver == null) { // release 后再次下载: 重新监听完成广播并恢复轮询
            receiver = new DownloadCompleteReceiver();
            mContext.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            mHandler.sendEmptyMessage(0);
        }
        downing = true;
        // The bean is added after enqueue, so the next poll pass already reports it.
        long downloadId = manager.enqueue(request);
        DownloadBean downloadBean = new DownloadBean(downloadId, url);
        mDownloadLists.add(downloadBean);
        return downloadId;
    }

    /**
     * The receiver null check keeps a second call from unregistering twice. Pending poll messages
     * are removed, but tracked downloads and listeners stay.
     */
    public void release() {
        if (receiver != null) {
            downing = false;
            mContext.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Falls back to -1 when the extra is missing, which matches no tracked id.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                List<DownloadBean> kept = new ArrayList<>();
                for (DownloadBean downloadBean : mDownloadLists) {
                    if (downloadBean != null) {
                        long downloadId = downloadBean.getDownloadId();
                        if (downloadId == completedId) {
                            downloadBean.setDone();
                        }
                        kept.add(downloadBean);
                    }
                }
                mDownloadLists.clear();
                mDownloadLists.addAll(kept);
                update(mDownloadLists);
            }
        }
    }

    /**
     * Works only once the download has a URI. From Android N a content URI from GameFileProvider
     * with a read grant is used; older versions get a file URI. FLAG_ACTIVITY_NEW_TASK is needed
     * because mContext is the application context, not an Activity.
     */
    public void installAPK(long downloadId) {
        Uri downloadUri = manager.getUriForDownloadedFile(downloadId);
        if (downloadUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            File apkFile = queryDownloadedApk(downloadId, manager);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // The resolveActivity check runs against the file URI set just above, before the N+
            // branch swaps in the content URI.
            if (apkFile.exists() && intent.resolveActivity(mContext.getPackageManager()) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上的系统，安装包应该先通过FileProvider转换为安全的Uri
                    Uri apkUri = GameFileProvider.getUriForFile(mContext, apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns null when the id is -1, when no row with STATUS_SUCCESSFUL matches (e.g. still
     * downloading), or when the local URI is empty.
     */
    public File queryDownloadedApk(long downloadId, DownloadManager manager) {
        File targetApkFile = null;
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = manager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // Only the path part of the stored local URI is kept to build the File.
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

    /**
     * Returns the downloaded fraction with two decimals. For example, 512 of 2048 bytes gives 0.25
     * and "0.25". Returns "" when no row matches or the total size is not yet known (not above
     * zero).
     */
    private String query(long downloadId) {
        String progress = "";
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        //设置按下载id查询
        downloadQuery.setFilterById(downloadId);
        Cursor cursor = manager.query(downloadQuery);
        if (cursor != null && cursor.moveToFirst()) {
            //已经下载的字节数
            bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            //总需下载的字节数
            bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            //下载状态
            bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            if (bytesAndStatus[0] >= 0 && bytesAndStatus[1] > 0) {
                float fraction = (float) bytesAndStatus[0] / bytesAndStatus[1];
                DecimalFormat df = new DecimalFormat("0.00");
                progress = df.format(fraction);
            }
        }
        // Closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return progress;
    }
}
