/*
 * Receives exactly one of onSucces or onFail per YYHttp.Get call, on the main looper.
 */
package com.dralato.release.net.newnet.interfaces;

import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;

/**
 * YYHttp 的结果, 在主线程回调
 */
public interface YYNetCallBack {
    void onSucces(RResult rResult);

    void onFail(RError rError);
}
