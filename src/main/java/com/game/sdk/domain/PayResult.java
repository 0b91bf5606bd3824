package com.game.sdk.domain;

/**
 * 支付结果: 0 支付页关闭, 1 成功, 2 失败, 3 取消, 4 错误, 5 其他
 */
public class PayResult {

    private final int resultCode;

    /**
     * resultCode is not range checked, so values outside 0-5 pass through as given.
     */
    public PayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
