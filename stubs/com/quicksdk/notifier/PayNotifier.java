/*
 * Stand-in (not the real framework): the pay notifier of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter calls.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    /**
     * @param sdkOrderID   the channel's order id, empty when the channel gives none
     * @param cpOrderID    the game's order id
     * @param extrasParams the game's extra parameters of the order
     */
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);
}
