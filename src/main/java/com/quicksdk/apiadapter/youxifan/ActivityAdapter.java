/*
 * Forwards Android activity lifecycle callbacks to the YYReleaseSDK singleton and logs each one
 * under channelTag. onApplicationInit must run first, because it stores the application context
 * that getResId needs and builds channelTag from configuration. onCreate also requests device ids
 * through MiitHelper and stores the returned oaid in AppConfig. onResume clears PayAdapter's
 * at-pay flag, and onDestroy drops the context and ends the process.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;

public class ActivityAdapter implements IActivityAdapter {
    /**
     * Stays empty until onApplicationInit runs, so a class that copies it earlier, such as the tag
     * fields in ExtendAdapter and SdkAdapter, keeps the empty string.
     */
    public static String channelTag = "";
    /**
     * Set in onApplicationInit and cleared in onDestroy; getResId dereferences it, so it works
     * only between those two calls.
     */
    private static Context appContext;

    private static class AdapterHolder {
        static final ActivityAdapter instance = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Looks up a resource id by name and type within the app's own package, for example
     * getResId("app_name", "string"); Android returns 0 when no such resource exists.
     */
    public static int getResId(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(channelTag, "onActivityResult");
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);

    }

    @Override
    public void onApplicationInit(Context context) {
        appContext = context;
        // For example, a configured channel name of "youxifan" gives the tag "channel.youxifan".
        channelTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(channelTag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(channelTag, "onCreate");
        YYReleaseSDK.getInstance().onCreate(activity);
        Log.d(channelTag , "oaid onCreate");
        // The callback writes the oaid into AppConfig under "channel_oaid" whenever MiitHelper
        // invokes it.
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                Log.d(channelTag , " oaid ==== " + oaid);
                AppConfig.getInstance().addConfigValue("channel_oaid" , oaid);
            }
        });
        miitHelper.getDeviceIds(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(channelTag, "onDestroy");
        YYReleaseSDK.getInstance().onSdkDestory(activity);
        // The context is cleared before System.exit(0) terminates the whole process, so nothing
        // runs after this callback.
        appContext =  null;
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.i(channelTag, "onNewIntent");
        // No activity is available here, so null is passed as the second argument.
        YYReleaseSDK.getInstance().onNewIntent(newIntent, null);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(channelTag, "onPause");
        YYReleaseSDK.getInstance().onSdkPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(channelTag, "onRestart");
        YYReleaseSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(channelTag, "onResume");
        YYReleaseSDK.getInstance().onSdkResume(activity);
        // back from a payment page: clear the pending-payment flag
        if (PayAdapter.getInstance().isAtPay()) {
            PayAdapter.getInstance().setAtPay(false);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(channelTag, "onStart");
        YYReleaseSDK.getInstance().onSdkStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(channelTag, "onStop");
        YYReleaseSDK.getInstance().onSdkStop(activity);
    }
}
