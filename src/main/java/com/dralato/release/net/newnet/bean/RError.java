package com.dralato.release.net.newnet.bean;

/**
 * 请求失败: 错误码(YYHttp 给 -1, http 状态码或异常见 HttpEngine 的日志)和原因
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
        // Prints as code-msg, e.g. "-1-request failed".
        return code + "-" + msg;
    }
}
