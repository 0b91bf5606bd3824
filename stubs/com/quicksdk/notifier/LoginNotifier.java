/*
 * Stand-in (not the real framework): the login notifier of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
