/*
 * Single entry point the game calls. Each game operation builds a service object from the
 * activity, the callback and the one YXFPlatform held by the singleton, while lifecycle and intent
 * events go straight to that platform. Two pieces of state tie calls together: the callback from
 * sdkInit, and the role from the latest createRole, setGameInfo or levelUpdate, both reused by
 * exitSDK. Device information is static and filled by the first attachBaseContext call, which
 * onAppCreate and sdkInit both make.
 */
package com.dralato.release;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.platform.FunctionSupport;
import com.dralato.release.platform.RealInfoHand;
import com.dralato.release.platform.YXFPlatform;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.GetMergeSDKImei;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SpUtil;
import com.dralato.release.util.SystemUtils;

/**
 * 发行sdk入口(单例): 游戏的每个调用经对应的 service 交给渠道平台, 结果经 ICallback 回调游戏
 */
public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    /**
     * 设备信息, 应用启动时(YYSDKApplication)填入
     */
    public static PhoneInformation phoneInformation;
    private static YYReleaseSDK instance;

    /**
     * Fixed for the life of the instance; every service and lifecycle call gets this same object.
     */
    private final BasePlatform platform = new YXFPlatform();
    /**
     * sdkInit 传入的回调, exitSDK 用它回调
     */
    private ICallback mCallback;
    /**
     * 最近一次上报的角色信息, exitSDK 用它上报
     */
    private GameInfo mGameInfo;

    private YYReleaseSDK() {
    }

    /**
     * Creates the instance lazily; synchronized so two threads calling first cannot create two.
     */
    public static synchronized YYReleaseSDK getInstance() {
        if (instance == null) {
            instance = new YYReleaseSDK();
        }
        return instance;
    }

    /**
     * Application.onCreate 时调用: 取设备信息, 主进程里初始化平台
     */
    public void onAppCreate(Application application) {
        attachBaseContext(application);
        // Device information is read in every process, but the platform starts only in the main
        // one.
        if (SystemUtils.isMainProcess(application)) {
            platform.onAppCreate(application);
        }
    }

    /**
     * 取设备信息和合并sdk的设备id(只取一次), 登录验证要用
     */
    public void attachBaseContext(Context context) {
        // Static, so it is filled once per process and later contexts are ignored.
        if (phoneInformation == null) {
            phoneInformation = new PhoneInformation(context);
        }
        // Requested again on each call while the stored merge id is still empty.
        if (TextUtils.isEmpty(SpUtil.merge_androidId)) {
            GetMergeSDKImei.getMergeAndroidId(context);
        }
    }

    /**
     * 当前平台没有闪屏
     */
    public void showSplash(Activity activity) {
        SDKLog.e(TAG, "showSplash: no splash for platform " + platform.getPlatformId());
    }

    public void sdkInit(Activity activity, ICallback callback) {
        SDKLog.e(TAG, "sdkInit");
        // Kept for exitSDK; a later sdkInit replaces it.
        mCallback = callback;
        attachBaseContext(activity);
        // The service is constructed and not stored; this method keeps no reference to it.
        new InitService(activity, callback, platform);
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        SDKLog.e(TAG, "sdkLogin");
        new LoginService(activity, callback, platform);
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        // Stored first; createRole, setGameInfo and levelUpdate each replace the role that exitSDK
        // will report.
        mGameInfo = gameInfo;
        new CreateRoleService(activity, gameInfo, callback, platform);
    }

    /**
     * @param showFloat 进入游戏后是否显示平台悬浮窗
     */
    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean showFloat, ICallback callback) {
        mGameInfo = gameInfo;
        new SetGameInfoService(activity, gameInfo, showFloat, callback, platform);
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        mGameInfo = gameInfo;
        new LevelUpdateService(activity, gameInfo, platform);
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        SDKLog.e(TAG, "doPay " + payInfo);
        // doPay leaves the stored role unchanged.
        new OrderGenerateService(activity, gameInfo, payInfo, callback, platform);
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        // When the check fails, no service is built and the callback is not called from here.
        if (FunctionSupport.passCheckLogOut(activity)) {
            new LogOutService(activity, gameInfo, callback, platform);
        }
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
        new ExitService(activity, gameInfo, callback, platform);
    }

    /**
     * 退出, 使用 sdkInit 的回调和最近一次上报的角色信息
     */
    public void exitSDK(Activity activity) {
        // If sdkInit was never called, mCallback is null and is passed on as null; the same holds
        // for mGameInfo before any role report.
        onSdkExit(activity, mGameInfo, mCallback);
    }

    public void changeAntiAddiction(Activity activity, StringCallBack callBack) {
        RealInfoHand.changeAntiAddiction(activity, callBack);
    }

    public void onBackKey(Activity activity, OnKeyPress onKeyPress) {
        platform.onBackKey(activity, onKeyPress);
    }

    public void hideWinFloat(Activity activity) {
        platform.hideWinFloat(activity);
    }

    public void onCreate(Activity activity) {
        platform.onCreate(activity);
    }

    public void onSdkStart(Activity activity) {
        platform.onStart(activity);
    }

    public void onSdkResume(Activity activity) {
        platform.onResume(activity);
    }

    public void onSdkPause(Activity activity) {
        platform.onPause(activity);
    }

    public void onSdkStop(Activity activity) {
        platform.onStop(activity);
    }

    public void onRestart(Activity activity) {
        platform.onRestart(activity);
    }

    public void onSdkDestory(Activity activity) {
        platform.onDestory(activity);
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onNewIntent(Intent intent, Activity activity) {
        // The activity argument is not used; this overload only forwards.
        onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // The activity argument is ignored here too.
        onActivityResult(requestCode, resultCode, data);
    }
}
