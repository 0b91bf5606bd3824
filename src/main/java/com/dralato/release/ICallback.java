/*
 * A game implements this to get results: one success method per operation, plus onError, whose
 * type code tells which operation failed; the constants name types 2 to 5 only.
 */
package com.dralato.release;

import com.dralato.release.model.UserInfoModel;

/**
 * 游戏接入方的结果回调, 每个接口的结果都从这里返回。
 * onError 的 type: 1 初始化, 2 登录, 3 支付, 4 创建角色, 5 上报角色信息, 8 支付页结束(支付结果未知)。
 */
public interface ICallback {
    int ERROR_LOGIN = 2;
    int ERROR_PAY = 3;
    int ERROR_CREATE_ROLE = 4;
    int ERROR_SET_GAME_INFO = 5;

    void initSuccess();

    void loginSuccess(UserInfoModel userInfoModel);

    void createRoleSuccess();

    void setGameInfoSuccess(String loginTime);

    void paySuccess(String orderId);

    void logoutSuccess();

    void exitSuccess();

    void onError(int type, String message);
}
