/*
 * Base of the response beans: holds the immutable code and message of a JSON reply, plus the
 * shared key names and the success and fallback code values.
 */
package com.game.sdk.bean;

public class BaseBean {

    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;

    public final int code;
    public final String message;

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
