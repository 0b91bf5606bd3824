package com.game.sdk.domain;

/**
 * 防沉迷下线回调
 */
public interface OnOfflineCallBack {

    /**
     * The capitalised name is part of the interface, so renaming it breaks every implementer.
     */
    void Finish();
}
