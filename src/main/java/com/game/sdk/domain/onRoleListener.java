package com.game.sdk.domain;

/**
 * 角色信息上报监听, code 为 0 时成功
 */
public interface onRoleListener {

    void onSuccess(RolecallBack rolecallBack);

    /**
     * Gets the same RolecallBack type as onSuccess, so code tells the outcome.
     */
    void onError(RolecallBack rolecallBack);
}
