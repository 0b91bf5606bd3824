/*
 * Connects QuickSDK's init and exit flows to YYReleaseSDK. init builds one ICallback that routes
 * channel events: init results go to the init notifier, login and logout go to UserAdapter,
 * payment results go to PayAdapter, and exit success goes to the exit notifier. It then registers
 * that callback through sdkInit. exit runs exitSDK on the UI thread. Each notifier method checks
 * that a notifier is registered before using it, so with none registered the results are only
 * logged.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.UserInfoModel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
    /**
     * Static copy of channelTag taken at class initialization, so it is empty if the class loads
     * before onApplicationInit.
     */
    static String tag = ActivityAdapter.channelTag;
    private ICallback callback;
    /**
     * Nothing here assigns it, so isShowExitDialog returns true.
     */
    private boolean showExitDialog = true;
    /**
     * Created once with the singleton; getGameInfo returns this same instance on every call.
     */
    private GameInfo gameInfo = new GameInfo();

    private static class AdapterHolder {
        static final SdkAdapter instance = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Prints the stack trace into a string so the whole trace is logged as one error entry between
     * the begin and end markers.
     */
    public static void printThrowableInfo(Throwable exception) {

        Log.e(tag, "====printThrowableInfo begin====");

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        Log.e(tag, sw.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    @Override
    public void checkUpdate(Activity activity) {
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(tag, "exit");
        try {
            // If already on the UI thread, the Runnable runs at once and its exceptions reach the
            // catch below; otherwise it is posted, and later exceptions do not.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YYReleaseSDK.getInstance().exitSDK(activity);
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    /**
     * A null message becomes "", and the second argument is always empty.
     */
    public void exitFailed(String message) {
        Log.e(tag, "exit failed :" + message);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(message == null ? "" : message, "");
        }

    }

    /**
     * Passes e.getMessage() as it is, whereas the String overload maps null to "".
     */
    public void exitFailed(Throwable e) {
        Log.e(tag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public ICallback getCallback() {
        return callback;
    }

    @Override
    public String getChannelSdkVersion() {

        return "6.7";
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    @Override
    public String getSdkSubVersion() {
        return "30";
    }

    @Override
    public void init(final Activity activity) {

        Log.d(tag, "init");
        try {
            // The callback is stored in the field before sdkInit so that getCallback returns the
            // same object the SDK was given.
            callback = new ICallback() {
                @Override
                public void createRoleSuccess() {
                    Log.d(tag, "createRoleSuccess");
                }

                @Override
                public void exitSuccess() {
                    Log.d(tag, "退出成功");
                    exitSuccessed();
                }

                @Override
                public void initSuccess() {
                    initSuccessed();
                }

                @Override
                public void loginSuccess(UserInfoModel userModel) {
                    // For example, sessionId s1, appId 7 and pid 3 give
                    // "sessionId=s1&appId=7&pid=3".
                    StringBuffer loginParams = new StringBuffer();
                    loginParams.append("sessionId=")
                            .append(userModel.sessionId)
                            .append("&appId=")
                            .append(userModel.appId)
                            .append("&pid=")
                            .append(userModel.pid);
                    final String loginMessage = loginParams.toString();
                    Log.d(tag, "loginSuccess");
                    // Resets UserAdapter's roleUpdateCount to 1 on every login, before the login
                    // is reported.
                    UserAdapter.getInstance().roleUpdateCount = 1;
                    Log.e("test0", "userModel.userName " + userModel.userName + "userModel.userID " + userModel.id);
                    // userModel.userName is passed as both the second and third arguments, with
                    // the query string as the last.
                    UserAdapter.getInstance().loginSuccessed(activity, userModel.userName, userModel.userName, loginMessage);
                }

                @Override
                public void logoutSuccess() {
                    // The floating window is hidden before the logout is reported.
                    YYReleaseSDK.getInstance().hideWinFloat(activity);
                    UserAdapter.getInstance().logoutSuccessed();
                }

                @Override
                public void onError(int type, String message) {
                    Log.d(tag, "onError  arg0==" + type + "arg1==" + message);
                    // Code 1 becomes an init failure, 2 a login failure with the raw message, and
                    // 3 and 8 payment failures with different prefixes; other codes are only
                    // logged.
                    switch (type) {
                        case 1:
                            initFailed("初始化失败:" + message);
                            break;
                        case 2:
                            UserAdapter.getInstance().loginFailed(message);
                            break;
                        case 3:
                            PayAdapter.getInstance().payFailed("支付失败:" + message);
                            break;
                        case 8:
                            PayAdapter.getInstance().payFailed("PAY_FINISH:" + message);
                            break;
                    }
                }

                @Override
                public void paySuccess(String orderId) {
                    PayAdapter.getInstance().paySuccessed();
                }

                @Override
                public void setGameInfoSuccess(String loginTime) {
                    Log.d(tag, "上传角色信息成功&&msg：" + loginTime);
                }
            };
            // Exceptions thrown synchronously while building the callback or inside sdkInit are
            // reported to ExCollector under INIT and turned into an init failure.
            YYReleaseSDK.getInstance().sdkInit(activity, callback);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void initFailed(String message) {
        Log.e(tag, "init failed:" + message);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(message == null ? "" : message, "");
        }

    }

    public void initFailed(Throwable e) {
        Log.e(tag, "init failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void initSuccessed() {
        Log.d(tag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }
}
