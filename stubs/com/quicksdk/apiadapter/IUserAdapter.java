/*
 * Stand-in (not the real framework): the user adapter interface of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    UserInfo getUserInfo(Activity activity);

    /** isCreate: true when the role has just been created. */
    void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate);
}
