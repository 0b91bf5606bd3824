package com.game.sdk.domain;

/**
 * 退出弹窗回调, true 为确认退出
 */
public interface OnExitCallBack {

    /**
     * false means the dialog was dismissed without exiting.
     */
    void exit(boolean b);
}
