/*
 * Application subclass that calls the SDK's onAppCreate after the framework's onCreate, once per
 * process start.
 */
package com.dralato.release;

import android.app.Application;

/**
 * 接入发行sdk的 Application(或在自己的 Application.onCreate 里调用 YYReleaseSDK.onAppCreate)
 */
public class YYSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YYReleaseSDK.getInstance().onAppCreate(this);
    }
}
