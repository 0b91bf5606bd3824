/*
 * No-argument callback; sendVerify carries no phone number and no result.
 */
package com.game.sdk.domain;

/**
 * 语音验证码弹窗的回调: 用户确认发送语音验证码时调用
 */
public interface SendVerifyListener {

    void sendVerify();
}
