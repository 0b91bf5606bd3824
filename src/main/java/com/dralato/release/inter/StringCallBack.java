/*
 * Result callback with a string on success and a message on failure.
 */
package com.dralato.release.inter;

/**
 * 以字符串返回结果的回调
 */
public interface StringCallBack {
    void onSuccess(String stringArgs);

    void onFail(String message);
}
