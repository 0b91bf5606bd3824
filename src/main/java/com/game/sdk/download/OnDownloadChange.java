/*
 * Single-method listener whose update receives the list of DownloadBean tasks.
 */
package com.game.sdk.download;

import java.util.List;

/**
 * DownloadM 下载进度监听(主线程, 每次轮询回调全部任务)
 */
public interface OnDownloadChange {

    void update(List<DownloadBean> downloadBeans);
}
