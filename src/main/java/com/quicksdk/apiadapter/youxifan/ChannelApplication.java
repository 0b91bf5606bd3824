/*
 * Application subclass that keeps YYSDKApplication's setup unchanged; onCreate only calls super,
 * and channelName holds a fixed channel label.
 */
package com.quicksdk.apiadapter.youxifan;

import com.dralato.release.YYSDKApplication;

public class ChannelApplication extends YYSDKApplication {
    public String channelName = "channel.youxifan";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
