/*
 * Stand-in (not the real framework): the SDK adapter interface of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    void checkUpdate(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
