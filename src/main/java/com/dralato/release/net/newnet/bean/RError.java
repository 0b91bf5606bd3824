package com.dralato.release.net.newnet.bean;

/**
 * 请求失败: http 状态码(网络异常时为 -1)和原因
 */
public class RError {
    private final int code;
    private final String msg;

    public RError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + "-" + msg;
    }
}
