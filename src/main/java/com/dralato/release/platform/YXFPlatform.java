/*
 * Adapts the BasePlatform contract to the GameSDKApi channel SDK. Each game call (init, login,
 * role reporting, logout, exit, pay) is turned into an SDK call, and the SDK callback is forwarded
 * to the game's listener. A private int state (EXIT, INIT, LOGIN) is moved by init, login, logout
 * and exit. That state gates the role report on exit and the float view handling in the lifecycle
 * hooks. Login passes the SDK token to NetHandle.getuid, and the anti-addiction hook registered at
 * init exchanges a fresh SDK token through token2token.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;
import com.game.sdk.GameSDKApplication;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.ToastUtils;
import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道平台接入
 */

public class YXFPlatform extends BasePlatform {

    /**
     * Placeholder that getRoleInfoInstance writes for every role field that is missing or empty.
     */
    private static final String NO_VALUE = "-1";

    @Override
    public void onAppCreate(Application baseApplication) {
        super.onAppCreate(baseApplication);
        SDKLog.e(TAG, "onAppCreate: ");
        // The SDK is initialised with the Application here, before any Activity-level method is
        // called.
        GameSDKApplication.init(baseApplication);
    }

    @Override
    public String getPlatformId() {
        // Sent as platformId in the getuid requests made after login and in token2token.
        return "4";
    }

    @Override
    public void init(Activity activity, final InitService.GameInitListener gameInitListener, ICallback callback) {
        super.init(activity, gameInitListener, callback);
        SDKLog.e(TAG, "Method->init");
        // Init success is reported to the game at once, without waiting on the SDK. The state then
        // moves to INIT, so onResume, onStop and onDestory begin acting on the SDK.
        gameInitListener.initSuccess(false, null);
        moveState(INIT);
        // When the anti-addiction hook fires, changeAntiAddiction yields an SDK token that
        // token2token exchanges for a server token. SDK failures go straight to callBack, if there
        // is one.
        RealInfoHand.register(new RealInfoHand.OnChangeAntiAddiction() {
            @Override
            public void doSome(Activity activity, final StringCallBack callBack) {
                GameSDKApi.getInstance(activity).changeAntiAddiction(activity, new IBaseCallBack<String>() {
                    @Override
                    public void onSuccess(String params) { //返回token
                        String yg_appid = SDKUtils.getAppId(mActivity);
                        String platformId = getPlatformId();
                        token2token(yg_appid, platformId, params, callBack);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callBack != null) {
                            callBack.onFail(msg);
                        }
                    }
                });
            }
        });
    }


    public static final String TAG = YXFPlatform.class.getSimpleName();

    /**
     * Source-only marker for int parameters meant to hold EXIT, INIT or LOGIN. It carries no value
     * set, so nothing is checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {
    }

    private int currentState() {
        return curState;
    }

    /**
     * Relies on the numeric order EXIT < INIT < LOGIN. For example, atLeastState(INIT) is true in
     * INIT and in LOGIN, and false in EXIT.
     */
    private boolean atLeastState(@State int state) {
        return currentState() >= state;
    }


    private void moveState(@State int state) {
        this.curState = state;
    }

    /**
     * Starts at 0, which equals EXIT, until init moves it to INIT.
     */
    private int curState;

    /**
     * The values must stay ascending in this order, because atLeastState compares them with >=.
     */
    public static final int
            EXIT = 0,//已完全退出
            INIT = 1,//已初始化
            LOGIN = 2;//已登录


    @Override
    public void login(Activity activity, final LoginService.GameLoginListener gameLoginListener) {
        SDKLog.e(TAG, "Method->login");
        // Only the first non-null activity is kept, and later logins do not replace it.
        if (mActivity == null) {
            if (activity != null) {
                mActivity = activity;
            }
        }
        GameSDKApi.getInstance(activity).showLogin(activity, true, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                SDKLog.e(TAG, "Method->login->loginSuccess");
                // The state becomes LOGIN as soon as the SDK login succeeds, before the uid lookup
                // finishes. So exit reports the role even if getuid later fails.
                moveState(LOGIN);
                String token = logincallBack.udtoken;
                String yg_appid = SDKUtils.getAppId(mActivity);
                String platformId = getPlatformId();
                // The SDK login token is handed to NetHandle.getuid, which reports the final login
                // result to gameLoginListener.
                NetHandle.getuid(yg_appid, platformId, token, gameLoginListener);

            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                SDKLog.e(TAG, "Method->login->loginError->" + loginErrorMsg.msg);
                // The failure text joins the SDK code and message with a dash, for example
                // "code-msg".
                gameLoginListener.LoginFail(loginErrorMsg.code + "-" + loginErrorMsg.msg);
            }
        });

    }

    @Override
    public void showFloat(Activity activity) {
        SDKLog.e(TAG, "Method->showFloat");
        GameSDKApi.getInstance(activity).showFloatView();
    }

    @Override
    public void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener, GameInfo gameInfo) {
        SDKLog.e(TAG, "Method->logOut");
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // Style 1 logs out of the SDK without exiting, tells the listener, and drops the state
        // back to INIT.
        logoutStyle(1, activity, gameLogoutListener, null, roleInfo);
    }

    @Override
    public void levelUpdate(Activity activity, GameInfo gameInfo, final LevelUpdateService.LevelUpdateListener listener) {
        SDKLog.e(TAG, "Method->levelUpdate 角色升级");
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // The integer passed to getRoleInfo selects the kind of report. This class uses 1 for role
        // creation, 3 for game info, 4 for level update and 5 on exit.
        GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, 4, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->levelUpdate 角色升级 succ");
                listener.LevelUpdateSuccess();
            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->levelUpdate 角色升级 error");
                listener.LevelUpdateFail();
            }
        });
    }

    private void logoutStyle(int logout, Activity activity, LogOutService.GameLogoutListener gameLogoutListener,
                             ExitService.GameExitListener gameExitListener, RoleInfo roleInfo) {
        SDKLog.e(TAG, "Method->logoutStyle " + logout);
        // Style 1 is logout and style 2 is logout with exit. Any other value, such as the 0 passed
        // from onDestory, matches neither branch and returns without calling the SDK.
        if (logout == 1) {
            GameSDKApi.getInstance(activity).LoginOut(false);
            gameLogoutListener.logoutSuccess();
            moveState(INIT);
        } else if (logout == 2) {
            GameSDKApi.getInstance(activity).LoginOut(true);
            gameExitListener.onSuccess();
        }
    }

    @Override
    public void exit(Activity activity, final ExitService.GameExitListener listener, GameInfo gameInfo) {
        SDKLog.e(TAG, "Method->exit ");
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        // The role is reported only when logged in, and its result is only logged. The exit dialog
        // opens regardless and does not wait for the report.
        if (atLeastState(LOGIN)) {
            GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, 5, new onRoleListener() {
                @Override
                public void onSuccess(RolecallBack rolecallBack) {
                    SDKLog.e(TAG, "Method->exit succ");
                }

                @Override
                public void onError(RolecallBack rolecallBack) {
                    SDKLog.e(TAG, "Method->exit error");
                }
            });
        }

        GameSDKApi.showExitView(activity, new OnExitCallBack() {
            @Override
            public void exit(boolean confirmed) {
                // Only a confirmed exit moves the state to EXIT and notifies the listener. If the
                // user declines, the state stays the same and the listener is never called.
                if (confirmed) {
                    moveState(EXIT);
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void pay(final Activity activity, final GamePayInfo payInfo, final String orderId, final GameInfo model, String notifyUrl, final OrderGenerateService.OrderGenerateListener listener) {
        SDKLog.e(TAG, "Method->pay " + payInfo.toString() + " " + model.toString() + " " + notifyUrl + " " + orderId);
        // Money arrives in cents and must be whole yuan. "1000" passes, while "1050" is rejected
        // here. A non-numeric value throws NumberFormatException before anything is shown.
        int cents = Integer.parseInt(payInfo.getMoney());
        if (cents % 100 != 0) {
            ToastUtils.showToast(activity, "不支持小数金额");
            listener.onFail("不支持小数金额");
            // A rejected amount is reported twice: as onFail to the order listener and as error 8
            // to mCallback.
            mCallback.onError(8, "PAY_JUST_FINISHED");
            return;
        }

        // The status listener is registered before the sign request, so it is in place once the
        // pay screen opens.
        GameSDKApi.setOnPayStatusChanged(new OnPayStatusChanged() {
            @Override
            public void onPayStatusChanged(PayResult payResult) {
                int resultCode = payResult.getResultCode();
                // Code 0 goes only to mCallback as error 8, and code 1 is success with an empty
                // string. Codes 2 to 5 fail with a fixed label, and any other code is ignored.
                switch (resultCode) {
                    case 0:
                        mCallback.onError(8, "PAY_JUST_FINISHED");
                        break;
                    case 1:
                        listener.onSuccess("");
                        break;
                    case 2:
                        listener.onFail("PAY_FAIL");
                        break;
                    case 3:
                        listener.onFail("PAY_CANCEL");
                        break;
                    case 4:
                        listener.onFail("PAY_ERROR");
                        break;
                    case 5:
                        listener.onFail("PAY_OTHER");
                        break;
                }
            }
        });

        // Integer division is exact because of the check above. For example, "1000" cents becomes
        // "10".
        final String yuan = String.valueOf(Integer.valueOf(payInfo.getMoney()) / 100);
        // The server sign is requested with the user data held in InitService.mUserInfoModel. The
        // pay screen opens only when OnGetSign delivers a sign.
        NetHandle.checkSign(mCallback, activity, InitService.mUserInfoModel.appId, InitService.mUserInfoModel.pid,
                model.getRoleId(), yuan, model.getServerId(), orderId, InitService.mUserInfoModel.id, new OnGetSign() {
                    @Override
                    public void get(String sign) {
                        HashMap<String, Object> payParams = new HashMap<>();
                        payParams.put("roleId", model.getRoleId());
                        payParams.put("money", yuan);
                        payParams.put("serverId", model.getServerId());
                        payParams.put("productName", payInfo.getProductName());
                        payParams.put("productDesc", payInfo.getProductId());
                        // The game's order id travels to the SDK as attach.
                        payParams.put("attach", orderId);
                        payParams.put("sign", sign);
                        payParams.put("uId", InitService.mUserInfoModel.id);
                        GameSDKApi.getInstance(activity).showPay(activity, payParams);
                    }
                });
    }

    @Override
    public void createRole(final Activity activity, final GameInfo gameInfo, final CreateRoleService.CreateRoleListener listener) {
        SDKLog.e(TAG, "Method->createRole " + gameInfo.toString());
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, 1, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->createRole succ");
                listener.onSuccess();
            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->createRole error");
                listener.onFail(rolecallBack.msg);
            }
        });

    }

    /**
     * Always returns a fully filled RoleInfo. A null gameInfo sets every field to "-1", and
     * otherwise each empty field is replaced on its own; for example, an empty VIP level becomes
     * "-1" while the other fields keep their values.
     */
    private RoleInfo getRoleInfoInstance(GameInfo gameInfo) {
        RoleInfo roleInfo = new RoleInfo();
        if (gameInfo == null) {
            roleInfo.setRoleName(NO_VALUE);
            roleInfo.setRoleVIP(NO_VALUE);
            roleInfo.setRoleLevel(NO_VALUE);
            roleInfo.setServerID(NO_VALUE);
            roleInfo.setServerName(NO_VALUE);
            roleInfo.setRoleID(NO_VALUE);
        } else {
            roleInfo.setRoleName(TextUtils.isEmpty(gameInfo.getRoleName()) ? NO_VALUE : gameInfo.getRoleName());
            roleInfo.setRoleVIP(TextUtils.isEmpty(gameInfo.getVipLevel()) ? NO_VALUE : gameInfo.getVipLevel());
            roleInfo.setRoleLevel(TextUtils.isEmpty(gameInfo.getRoleLevel()) ? NO_VALUE : gameInfo.getRoleLevel());
            roleInfo.setServerID(TextUtils.isEmpty(gameInfo.getZoneId()) ? NO_VALUE : gameInfo.getZoneId());
            roleInfo.setServerName(TextUtils.isEmpty(gameInfo.getZoneName()) ? NO_VALUE : gameInfo.getZoneName());
            roleInfo.setRoleID(TextUtils.isEmpty(gameInfo.getRoleId()) ? NO_VALUE : gameInfo.getRoleId());

            SDKLog.e("GameInfo_RoleInfo", gameInfo.toString() + "\n\n" + roleInfo.toString());
        }
        return roleInfo;
    }

    @Override
    public void setGameInfo(Activity activity, GameInfo gameInfo, final SetGameInfoService.SetGameInfoListener listener) {
        SDKLog.e(TAG, "Method->setGameInfo ");
        RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
        GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, 3, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->setGameInfo succ");
                listener.onSuccess();
            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                SDKLog.e(TAG, "Method->setGameInfo error");
                listener.onFail(rolecallBack.msg);
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        SDKLog.e(TAG, "Method->onCreate ");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        SDKLog.e(TAG, "Method->onStart ");
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SDKLog.e(TAG, "Method->onResume ");
        // The float view is shown on resume only after init, and the same gate removes it in
        // onStop.
        if (atLeastState(INIT)) {
            GameSDKApi.getInstance(activity).showFloatView();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SDKLog.e(TAG, "Method->onPause ");
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SDKLog.e(TAG, "Method->onStop ");
        if (atLeastState(INIT)) {
            GameSDKApi.getInstance(activity).removeFloatView();
        }
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
        SDKLog.e(TAG, "Method->onDestory ");
        if (atLeastState(INIT)) {
            RoleInfo roleInfo = new RoleInfo();
            logoutStyle(0, activity, null, null, roleInfo);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKLog.e(TAG, "Method->onNewIntent ");
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SDKLog.e(TAG, "Method->onRestart ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.e(TAG, "Method->onActivityResult ");
    }

    @Override
    public void showWinFloat(Activity activity) {
        super.showWinFloat(activity);
        SDKLog.e(TAG, "Method->showWinFloat ");
        GameSDKApi.getInstance(activity).showFloatView();
    }

    @Override
    public void hideWinFloat(Activity activity) {
        super.hideWinFloat(activity);
        SDKLog.e(TAG, "Method->hideWinFloat ");
        GameSDKApi.getInstance(activity).removeFloatView();
    }

    @Override
    public boolean suportLogoutUI() {
        return true;
    }

    @Override
    public void onBackKey(Activity activity, final OnKeyPress onKeyPress) {
        SDKLog.e(TAG, "Method->onBackKey: ");
        // Unlike exit, this never changes the state. A confirmed dialog calls exitGame only when
        // onKeyPress is not null.
        GameSDKApi.showExitView(activity, new OnExitCallBack() {
            @Override
            public void exit(boolean confirmed) {
                if (confirmed && onKeyPress != null) {
                    onKeyPress.exitGame();
                }
            }
        });
    }

    /**
     * Sends a GET to account/getuid with appId, platformId and token as query parameters, then
     * parses the returned data with GetNewToken. On success callBack receives a JSON string
     * holding code and the new token. A failed parse result sends the raw data to onFail, a null
     * result sends "rResult is null", and a transport error sends String.valueOf(rError).
     */
    void token2token(String yg_appId, String platformId, String token,final StringCallBack callBack){
        HashMap<String, String> getuidParams = new HashMap<>();
        getuidParams.put("appId", yg_appId);
        getuidParams.put("platformId", platformId);
        getuidParams.put("token", token);
        SDKLog.e("token2token", "Method->getuid map toString " + getuidParams.toString());
        String url = NetTextUtils.getRqstUrl(Url.BASE_URL + "account/getuid", getuidParams);
        SDKLog.e("token2token", "Method->login->loginSuccess->getuid");
        YYHttp.Get(url, new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                if (rResult != null){
                    String data = rResult.getData();
                    SDKLog.e("token2token", "Method->login->loginSuccess->getuid->onSucces  " + data);
                    GetNewToken getNewToken = new GetNewToken(data);
                    if (getNewToken.isSuc()){
                        String newToken = getNewToken.getData().getToken();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The code is stored as the string "0", not as a number.
                            jsonObject.put("code","0");
                            jsonObject.put("token",newToken);
                            if(callBack != null){
                                callBack.onSuccess(jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            // If building this JSON fails, the error is only printed and callBack
                            // is never called.
                            e.printStackTrace();
                        }
                    }else {
                        if(callBack != null){
                            callBack.onFail(data);
                        }
                    }
                }else {
                    if(callBack != null){
                        callBack.onFail("rResult is null");
                    }
                }
            }

            @Override
            public void onFail(RError rError) {
                SDKLog.e("token2token", "Method->login->loginSuccess->getuid->onFail");
                if(callBack != null){
                    callBack.onFail(String.valueOf(rError));
                }
            }
        });

    }
}
