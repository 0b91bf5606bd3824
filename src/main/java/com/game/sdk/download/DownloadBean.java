/*
 * Tracks one DownloadM task's system id, its progress text and whether it has finished.
 */
package com.game.sdk.download;

/**
 * DownloadM 的一个下载任务: 系统下载id, 进度("0.00"-"1.00", 未知时为空) 和是否完成
 */
public class DownloadBean {

    private final long downloadId;
    private String progress = "";
    private boolean done;

    public DownloadBean(long downloadId, String url) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setProgress(String progress) {
        // 完成后不再被轮询结果覆盖
        if (!done) {
            this.progress = progress;
        }
    }

    public void setDone() {
        done = true;
        // Marking the task done pins progress at "1.00", and setProgress then no longer changes
        // it.
        progress = "1.00";
    }
}
