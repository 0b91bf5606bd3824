/*
 * Bridges a channel SDK (YYReleaseSDK) to QuickSDK's user interface for login, account switching,
 * logout and role reporting. login posts the channel login call to the UI thread, passing
 * SdkAdapter's shared callback. loginSuccessed and switchAccountSuccessed each build a UserInfo
 * and pass it to connectLogin, which checks it through Connect and reports to QuickSDK's login
 * notifier. The stored userInfo is set on those successes and cleared by logoutSuccessed.
 * roleUpdateCount decides which channel report setGameRoleInfo sends.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

    /**
     * Copied from ActivityAdapter.channelTag once, when the single instance is created.
     */
    String logTag = ActivityAdapter.channelTag;
    UserInfo userInfo = null;

    protected int roleUpdateCount = 0;//角色信息上报计数：为1时调用setGameInfo接口并递增，大于1时调用levelUpdate接口

    /**
     * The JVM creates the instance when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class AdapterHolder {
        static final UserAdapter instance = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * 登录的方法。
     */
    @Override
    public void login(Activity activity) {
        Log.d(logTag, "login");
        try {
            // Any exception from attaching or posting is caught below, but an exception inside the
            // Runnable happens later on the UI thread and is not caught by this try.
            YYReleaseSDK.getInstance().attachBaseContext(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YYReleaseSDK.getInstance().sdkLogin(activity,SdkAdapter.getInstance().getCallback());
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            // The same failure goes both to ExCollector and to the game's login notifier.
            loginFailed(e);
        }
    }

    /**
     * 登录成功的回调。
     *
     * @param activity：Activity类型的上下文环境，在Android中必须为Activity。
     * @param uid：     多渠道统一用户ID。
     * @param userName：多渠同统一用户名称。
     * @param token：   多渠道统一用户凭证。
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        // Replaces any earlier userInfo; connectLogin reads this field, so it must be set before
        // that call.
        Log.d(logTag, "login successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        connectLogin(activity);
    }

    /**
     * 登录失败的回调。
     *
     * @param e：Throwable类型的错误信息。
     */
    public void loginFailed(Throwable e) {
        Log.e(logTag, "login failed");

        SdkAdapter.printThrowableInfo(e);

        // With no login notifier registered, the failure is only logged.
        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
    }

    /**
     * 登录失败的回调。
     *
     * @param errorContent：String类型的错误内容。
     */
    public void loginFailed(String errorContent) {
        Log.e(logTag, "login failed content：" + errorContent);

        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onFailed(errorContent == null ? "" : errorContent, "");
    }

    /**
     * 登录取消的回调。
     */
    public void loginCanceled() {
        Log.d(logTag, "login canceled");

        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onCancel();
    }

    /**
     * 切换账号成功的回调。
     *
     * @param activity：Activity类型的上下文环境，在Android中必须为Activity。
     * @param uid：     多渠道统一用户ID。
     * @param userName：多渠同统一用户名称。
     * @param token：   多渠道统一用户凭证。
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(logTag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        // The outcome of the switch goes through connectLogin, so it reaches the login notifier
        // rather than the switch-account notifier.
        connectLogin(activity);
    }

    /**
     * 切换账号失败的回调。
     *
     * @param errorContent：String类型的错误内容。
     */
    public void switchAccountFailed(String errorContent) {
        Log.e(logTag, "switchAccount failed content：" + errorContent);

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(errorContent == null ? "" : errorContent, "");
    }

    /**
     * 切换账号取消的回调。
     */
    public void switchAccountCanceled() {
        Log.d(logTag, "switchAccount canceled");

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
    }

    private void connectLogin(final Activity activity) {
        // Sends the stored userInfo field, while the callback receives a separate userinfo object
        // that is forwarded to the game.
        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userinfo) {
                Log.d(logTag, "userinfo.getUID()=======" + userinfo.getUID());
                Log.d(logTag, "userinfo.getUserName()=======" + userinfo.getUserName());
                // Both tokens are logged only as "null" or "***", never in clear text.
                Log.d(logTag, "userinfo.getToken()=======" + (userinfo.getToken() == null ? "null" : "***"));
                Log.d(logTag, "userinfo.getChannelToken()=======" + (userinfo.getChannelToken() == null ? "null" : "***"));
                Log.d(logTag, "userinfo.getRealName()=======" + userinfo.getRealName());
                Log.e(logTag, "userinfo.getAge()=======" + userinfo.getAge());
                Log.e(logTag, "userinfo.getExtra()=======" + userinfo.getExtra());
                try {
                    JSONObject json = new JSONObject(userinfo.getExtra());
                    json.optString("pi");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Adult only when the real-name value is exactly "1", so "1" gives true while "0",
                // "" or null give false.
                boolean isAdult = (!TextUtils.isEmpty(userinfo.getRealName()) && userinfo.getRealName().equals("1"));
                // Copies the real-name value back onto the stored object, so getUserInfo shows it
                // too.
                userInfo.setRealName(userinfo.getRealName());

                // 设置是否成年人
                ExtendAdapter.getInstance().setAdultChannel(isAdult);
                // 设置年龄阶段
                ExtendAdapter.getInstance().setAgeChannel(Integer.valueOf(userinfo.getAge()));

                if (QuickSDK.getInstance().getLoginNotifier() != null)
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(userinfo);

            }

            @Override
            public void onFailed(String error, String code) {
                // The error is prefixed with "登录失败:" and the code is passed through unchanged.
                if (QuickSDK.getInstance().getLoginNotifier() != null)
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + error, code);
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null)
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
            }
        });
    }


    /***
     * 获得用户信息的方法。
     */
    @Override
    public UserInfo getUserInfo(Activity activity) {
        // Returns null before any successful login or switch callback, and again after
        // logoutSuccessed.
        return userInfo;
    }

    /***
     * 登出的方法。
     */
    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");

        try {
            // Passes SdkAdapter's game info and shared callback to the channel logout.
            YYReleaseSDK.getInstance().onSdkLogOut(activity,SdkAdapter.getInstance().getGameInfo(),SdkAdapter.getInstance().getCallback());
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    /**
     * 登出成功的回调。
     */
    public void logoutSuccessed() {
        Log.d(logTag, "logout successed");

        // Cleared before the notifier runs, so getUserInfo already returns null inside onSuccess.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    /**
     * 登出失败的回调。
     *
     * @param e：Throwable类型的错误信息。
     */
    public void logoutFailed(Throwable e) {
        Log.e(logTag, "logout failed");

        SdkAdapter.printThrowableInfo(e);

        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
    }

    /**
     * 登出失败的回调。
     *
     * @param errorContent：String类型的错误内容。
     */
    public void logoutFailed(String errorContent) {
        Log.e(logTag, "logout failed content：" + errorContent);

        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onFailed(errorContent == null ? "" : errorContent, "");
    }

    /***
     * 设置游戏角色信息的方法。
     *
     * <p>isLevelUp为true时上报创建角色，否则上报角色信息或等级更新。
     */
    @Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo info, final boolean isLevelUp) {
        Log.d(logTag, "setGameRoleInfo");
        // Hands the role info to CheckGameRoleInfo on the calling thread, before the UI-thread
        // work starts.
        CheckGameRoleInfo.setGameRoleInfo(info);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameInfo gameInfo = SdkAdapter.getInstance().getGameInfo();
                // A null or empty role ID is sent as "0", so a role ID of "" is reported as "0".
                gameInfo.setRoleId(TextUtils.isEmpty(info.getGameRoleID())?"0":info.getGameRoleID());
                gameInfo.setRoleLevel(info.getGameRoleLevel());
                gameInfo.setRoleName(info.getGameRoleName());
                // The server ID is used for both the zone ID and the server ID.
                gameInfo.setZoneId(info.getServerID());
                gameInfo.setZoneName(info.getServerName());
                gameInfo.setServerId(info.getServerID());
                if (isLevelUp) {
                    // Role creation goes through the callback, while levelUpdate below is called
                    // without one.
                    YYReleaseSDK.getInstance().createRole(activity,gameInfo,SdkAdapter.getInstance().getCallback());
                } else {
                    // Trace: with a count of 1, setGameInfo is sent and the count becomes 2, so
                    // the next check also sends levelUpdate in the same run. With a count of 2 or
                    // more, only levelUpdate is sent. With a count of 0, nothing is reported.
                    if (roleUpdateCount == 1) {
                        YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, SdkAdapter.getInstance().getCallback());
                        roleUpdateCount ++;
                    }
                    if (roleUpdateCount > 1) {
                        YYReleaseSDK.getInstance().levelUpdate(activity, gameInfo);
                    }
                }

            }
        });
    }

}
