/*
 * Stand-in (not the real framework): the switch-account notifier of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier {
    void onFailed(String message, String trace);

    void onCancel();
}
