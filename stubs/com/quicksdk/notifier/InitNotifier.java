/*
 * Stand-in (not the real framework): the init notifier of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
