package com.game.sdk.domain;

/**
 * 支付状态回调
 */
public interface OnPayStatusChanged {

    /**
     * Read payResult.getResultCode(): 1 is success; other values are listed in PayResult.
     */
    void onPayStatusChanged(PayResult payResult);
}
