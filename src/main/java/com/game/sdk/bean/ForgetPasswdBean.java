/*
 * Immutable result of the password-recovery lookup. It holds the code and message kept by
 * BaseBean, plus the mobile and email bound to the account.
 */
package com.game.sdk.bean;

/**
 * 找回密码时按账号查询到的绑定信息(ResultCode.ForGetJson 解析)
 */
public class ForgetPasswdBean extends BaseBean {

    private final String mobile;
    private final String email;

    public ForgetPasswdBean(int code, String message, String mobile, String email) {
        super(code, message);
        this.mobile = mobile;
        this.email = email;
    }

    /**
     * code and message are inherited BaseBean fields, exposed here unchanged.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
