/*
 * Abstract channel adapter: the service classes call its abstract hooks and pass listeners that
 * the subclass must invoke when the channel SDK finishes. The base init only stores the activity
 * and the game callback for subclasses, so an override should call super.init or set them itself.
 * The lifecycle, float-window and activity-result hooks are empty, so a subclass overrides only
 * what its channel needs.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralato.release.ICallback;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

/**
 * <p>description：渠道平台的基类, YYReleaseSDK 的各个 service 通过它调用渠道 sdk<p>
 * 生命周期等方法默认什么也不做, 平台按需覆盖。
 */
public abstract class BasePlatform {
    /**
     * init 时传入的 activity
     */
    protected Activity mActivity;
    /**
     * init 时传入的游戏回调
     */
    protected ICallback mCallback;

    /**
     * Application-level hook that takes the Application instead of an Activity; empty here.
     */
    public void onAppCreate(Application application) {
    }

    /**
     * 平台id, 发行服务器以它区分渠道
     */
    public abstract String getPlatformId();

    /**
     * gameInitListener is ignored here; a subclass must call its initSuccess itself, or
     * InitService never reports success to the game.
     */
    public void init(Activity activity, InitService.GameInitListener gameInitListener, ICallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * Implementations report through gameLoginListener; LoginService hands success to
     * InterceptService and reports failure as a login error.
     */
    public abstract void login(Activity activity, LoginService.GameLoginListener gameLoginListener);

    /**
     * Calling logoutSuccess on the listener is what clears InitService.mUserInfoModel.
     */
    public abstract void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener, GameInfo gameInfo);

    public abstract void exit(Activity activity, ExitService.GameExitListener listener, GameInfo gameInfo);

    public abstract void pay(Activity activity, GamePayInfo payInfo, String orderId, GameInfo model, String notifyUrl,
                             OrderGenerateService.OrderGenerateListener listener);

    public abstract void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener listener);

    public abstract void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener listener);

    /**
     * LevelUpdateService only logs this listener's outcome.
     */
    public abstract void levelUpdate(Activity activity, GameInfo gameInfo, LevelUpdateService.LevelUpdateListener listener);

    /**
     * 进入游戏后显示平台悬浮窗
     */
    public abstract void showFloat(Activity activity);

    public void showWinFloat(Activity activity) {
    }

    public void hideWinFloat(Activity activity) {
    }

    /**
     * 平台是否有自己的注销(切换帐号)界面
     */
    public abstract boolean suportLogoutUI();

    /**
     * 返回键: 平台确认退出后调用 onKeyPress.exitGame
     */
    public abstract void onBackKey(Activity activity, OnKeyPress onKeyPress);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    /**
     * Overrides must keep the spelling onDestory to replace this hook.
     */
    public void onDestory(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
