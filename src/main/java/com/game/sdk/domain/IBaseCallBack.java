/*
 * Generic result callback: onSuccess carries a typed value and onFail a message.
 */
package com.game.sdk.domain;

/**
 * 网络任务等异步结果的通用回调
 */
public interface IBaseCallBack<T> {

    void onSuccess(T params);

    void onFail(String msg);
}
