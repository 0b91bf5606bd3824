/*
 * Gives a game a single static entry point for login, payment, role reporting, anti-addiction web
 * pages, the floating button and exit dialogs, through one lazily built instance bound to the
 * Activity first passed to getInstance. Construction reads the "config" SharedPreferences, gathers
 * device details into SDKAppService, starts a shake listener and tracks whichever Activity was
 * last resumed. A login runs in this order: showLogin, a guest-id request, initSDK, the asset
 * version check and a version task. LoginSuccess then either shows a dialog or page, or marks the
 * session live, shows the float view, starts a self-rescheduling heartbeat on handler, fires the
 * post-login tasks and calls sLoginListener. State is shared through static fields here and in
 * SDKAppService, and LoginOut stops the heartbeat and nulls the instance so the next getInstance
 * call builds a new one.
 */
package com.game.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.bean.GetGuestIdBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnOfflineCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PhoneDeviceMsg;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.FloatMessageTask;
import com.game.sdk.task.GetGuestIdTask;
import com.game.sdk.task.InitTask;
import com.game.sdk.task.OnlineTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.GuestIdUtils;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础接口
 */
public class GameSDKApi
{
	// 常量区
	private static final String TAG = "-----GameSDKApi-----";

	private static ArrayList<String> needRequest;

	// 变量区
	private static GameSDKApi instance;// 单实例

	/**
	 * Set only by the constructor, so every method here works on the Activity passed to the call
	 * that built the instance; later getInstance arguments do not replace it.
	 */
	private static Activity sActivity;// Activity上下文

	/**
	 * Holds the exit-popup image that cacheImg downloads; it is only overwritten by a non-null
	 * bitmap, so an older image can remain.
	 */
	public static Bitmap sBitmap;

	/**
	 * Stored by showLogin and called by LoginSuccess in its default branch, so showLogin must run
	 * before a successful login is reported.
	 */
	public static OnLoginListener sLoginListener;

	public static OnPayStatusChanged sOnPayStatusChanged;

	/**
	 * Loaded from the "config" preferences in init and set to false for good when the user picks
	 * the "don't show again" option in showTip.
	 */
	public static boolean is_show_float_tip = true;

	/**
	 * Static so the shake listener can dismiss whichever tip dialog showTip created last.
	 */
	private static Dialog tip_dialog;
	/**
	 * Caches the last computed orientation; if measuring fails, isLandscape returns this previous
	 * value, which starts as false.
	 */
	private static boolean isLandscape;// 横屏

	public static boolean sShowFileProviderErrorToast = true;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * constructed this instance; the heartbeat and the red-point delay both run through it.
	 */
	Handler handler = new Handler();
	/**
	 * Static, so it is bound to the looper of the thread that first loads the class; getRoleInfo
	 * uses it to reach that thread from its background work.
	 */
	private static Handler mHandler = new Handler();

	/**
	 * Placeholder that only logs on each outcome; changeAntiAddiction replaces it with the
	 * caller's callback.
	 */
	public static IBaseCallBack<String> antiAddictionCallBack = new IBaseCallBack<String>() {
        @Override
        public void onSuccess(String params) {
            LogUtil.getInstance(TAG).e("空实现 onSuccess");
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e("空实现 onFail");
        }
    };

	/** SDK内防沉迷下线回调 */
	public static OnOfflineCallBack sOnOfflineCallBack = new OnOfflineCallBack() {
		@Override
		public void Finish() {
			// On an anti-addiction logout this shows the logout dialog and then tears the session
			// down through LoginOut(false), which keeps the process alive.
			Log.d(TAG, "Finish() called");
			JSUtils.LoginOutDialog(sActivity);
			GameSDKApi.getInstance(sActivity).LoginOut(false);
		}
	};
	/**
	 * True after showFloatView and false after removeFloatView, but only while a user is logged
	 * in, since both methods skip the flag otherwise.
	 */
	public static boolean send = true;
	/**
	 * Created in init and stopped and nulled by LoginOut; shaking while logged in re-enables and
	 * shows the float view.
	 */
	public ShakeListener mShakeListener = null;
	/**
	 * Updated on every Activity resume by the lifecycle callback the constructor registers, so it
	 * follows the foreground Activity rather than sActivity.
	 */
	public static Activity currAct = null;

	/**
	 * Only reads the static flag; setShowFileProviderErrorToast below is the matching writer.
	 */
	public static boolean isShowFileProviderErrorToast() {
		return sShowFileProviderErrorToast;
	}

	public static void setShowFileProviderErrorToast(boolean showFileProviderErrorToast) {
		sShowFileProviderErrorToast = showFileProviderErrorToast;
	}

	/**
	 * Needs sActivity set first, which is why the constructor assigns it before calling this.
	 */
	private void init() {
		Util.initAsyncTask(sActivity);
		/********** 打印 ************/
		LogcatHelper.getInstance(sActivity).start();// 开始日志打印
		/***** 初始化变量 ****/
		SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		is_show_float_tip = sp.getBoolean("is_show_float_tip", true);
		// An empty or missing "is_auto_login_5.3" value means auto login is off; otherwise only
		// the exact string "yes" turns it on, so "YES" or "no" both give false.
		if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", ""))) {
			SDKAppService.isAutomatic = false;
		} else {
			SDKAppService.isAutomatic = sp.getString("is_auto_login_5.3", "").equals("yes");
		}
		// Loads saved buff data before initDM and the id lookup, which read the same preferences
		// file.
		SpUtil.readBuffInfoFromSp(sp);
		initDM();
		Util.getGameAndAppId(sActivity);
		LogUtil.getInstance(TAG).d("初始化-----appid = " + SDKAppService.appid);
		LogUtil.getInstance(TAG).d("初始化-----agentid = " + SDKAppService.agentid);
		LogUtil.getInstance(TAG).d("初始化-----gameid = " + SDKAppService.gameid);
		/*************** 初始化 ****************/
		mShakeListener = new ShakeListener(sActivity);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				LogUtil.getInstance(TAG).d("摇一摇功能监听");
				// A shake closes any open float tip first, so the tip never stays on top of the
				// float view it describes.
				if (tip_dialog != null && tip_dialog.isShowing()) {
					tip_dialog.dismiss();
				}
				LogUtil.getInstance(TAG).d("摇一摇功能监听-----isLogin = " + SDKAppService.isLogin);
				if (SDKAppService.isLogin) {
					LogUtil.getInstance(TAG).d("-----摇一摇功能-----");
					JSUtils.setFloatStatus(sActivity, true);
					showFloatView();
				}
			}
		});
		DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
		SDKAppService.screenWidth = dm.widthPixels;
		SDKAppService.screenHeight = dm.heightPixels;
		// Setting scaledDensity to density makes sp sizes computed from this DisplayMetrics object
		// ignore the user's font scale, so sp behaves like dp.
		dm.scaledDensity = dm.density;
	}

	/** 初始化设备信息 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	private void initDM() {
		SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		LogUtil.getInstance(TAG).d("isFirstSaveDM = " + sp.getBoolean("isFirstSaveDM", false));
		/***** 获取设备信息 ****/
		PhoneDeviceMsg pdm = new PhoneDeviceMsg();
		pdm.phoneModel = Build.MODEL;
		pdm.phoneOS = "android";
		pdm.phoneOSVer = Build.VERSION.RELEASE;
		pdm.phoneSupplier = Build.BRAND;
		SDKAppService.pdm = pdm;

		/***** 获取设备信息 ****/
		DeviceMsg dm = new DeviceMsg();
		// Runs on both branches below; only the network type is always recomputed rather than read
		// from preferences.
		Util.getOaid(sActivity);
		dm.netType = NetworkImpl.getNetType(sActivity);

		// First run: the values are read from the device and then persisted, so later launches
		// reuse the same user agent, ANDROID_ID and deviceinfo.
		if (!sp.getBoolean("isFirstSaveDM", false)) {
			dm.userua = Util.getUserUa(sActivity);
			dm.android_id = Settings.Secure.getString(sActivity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
				// String concatenation turns a null phone number into the text "null", giving for
				// example "null||android13".
				dm.deviceinfo = tm.getLine1Number() + "||" + "android" + Build.VERSION.RELEASE;
			} catch (Exception e) {
				// Any exception, such as a missing permission, keeps the same shape with an empty
				// number part, for example "||android13".
				dm.deviceinfo = "||" + "android" + Build.VERSION.RELEASE;
				LogUtil.getInstance(TAG).d("相关权限尚未开启" + dm.toString());
			}
			SDKAppService.dm = dm;
			LogUtil.getInstance(TAG).d("首次获取设备信息 = " + dm.toString());
			saveDmInfo(dm);
		} else {
			// 新版添加逻辑(不再存储mac,adid)
			dm.deviceinfo = sp.getString("deviceinfo", "");
			dm.userua = sp.getString("userua", "");
			dm.android_id = sp.getString("android_id", "");
			SDKAppService.dm = dm;
			// 补充逻辑
			if (TextUtils.isEmpty(dm.userua)) {
				dm.userua = Util.getUserUa(sActivity);
				if (!TextUtils.isEmpty(dm.userua)) {
					// 当发现userua这个值为空时，我们对它进行赋值,并保存到sp
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("userua", dm.userua);
					editor.apply();
				}
			}
			LogUtil.getInstance(TAG).d("从SharePreferences中设备信息 = " + dm.toString());
		}
	}

	/** 保存设备信息 */
	public void saveDmInfo(DeviceMsg dm) {
		LogUtil.getInstance(TAG).d("保存设备信息");
		SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userua", dm.userua);
		editor.putString("deviceinfo", dm.deviceinfo);
		editor.putString("mac", "");
		editor.putString("android_id", dm.android_id);
		editor.putBoolean("isFirstSaveDM", true);
		editor.commit();
	}

	// 私有构造函数,单例
	private GameSDKApi(Activity activity) {
		sActivity = activity;
		LogUtil.getInstance(TAG).d("construct");
		LogUtil.getInstance(TAG).d("last_time = " + Constants.last_time);
		init();

		Application app = sActivity.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				currAct = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	/**
	 * Synchronized lazy singleton; calling it off the main thread is only logged and the instance
	 * is still built, so the Handler fields bind to that thread's looper.
	 */
	public static synchronized GameSDKApi getInstance(Activity context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
		}
		if (instance == null) {
			instance = new GameSDKApi(context);
		}
		return instance;
	}

	/**
	 * 功能 : 保存登录成功后的数据(用户名,用户id,token) 参数 : activity 返回 : 无
	 */
	public void saveLoginSuccessData(Activity activity, int type) {
		LogincallBack loginCallback = new LogincallBack();
		loginCallback.username = SDKAppService.gameUserInfo.gameUsername;
		loginCallback.userId = SDKAppService.gameUserInfo.gameUserid;
		loginCallback.udtoken = SDKAppService.yxfUserInfo.getCPToken();
		getInstance(activity).LoginSuccess(activity, type, loginCallback);
	}

	/**
	 * Returns false only when the Activity is finishing; a missing global context only shows a
	 * toast and still returns true.
	 */
	private boolean checkActivityALive(Activity activity) {
		boolean result = true;
		if (activity.isFinishing()) {
			result = false;
			Log.e(TAG, "传入的activity为空");
			if (ContextManager.getGlobalContext() != null) {
				ToastUtils.showToast(ContextManager.getGlobalContext(), "请接入sdk的application");
			}
		} else if (ContextManager.getGlobalContext() == null) {
			result = true;
			ToastUtils.showToast(activity, "请接入sdk的application");
		}
		return result;
	}

	/**
	 * 功能 ：保存登录成功后的数据(用户名,用户id,token)
	 */
	public void LoginSuccess(Activity activity, int type, LogincallBack loginCallback) {
		SDKAppService.logincallBack = loginCallback;
		// Checks the stored sActivity, not the activity argument; a finishing activity stops the
		// login here after logincallBack has already been stored.
		if (!checkActivityALive(sActivity)) {
			return;
		}
		SharedPreferences sp = sActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The first successful login ever turns auto login on and records "yes"; once the key has
		// a value this block is skipped, so a stored "no" is never overwritten here.
		if (TextUtils.isEmpty(sp.getString("is_auto_login_5.3", ""))) {
			SDKAppService.isAutomatic = true;
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("is_auto_login_5.3", "yes");
			edit.apply();
		}

		// 弹出登录回馈框//type=3 是快速登录
		if (type == 3) {
            // Type 3 only shows the welcome animation; the session flags, float view, heartbeat
            // and listener call in the last branch are not run on this path.
            showLoginAnimDialog();
        } else if (type == 2 && SDKAppService.popupStatus == 1) {
			// Type 2 with popupStatus 1 opens the anti-addiction page instead; it closes on an
			// outside touch only when closeStatus is 1, and back cannot cancel it.
			FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
					.isCenter("true")
					.isClip(true)
					.canFinishTouchOutside(SDKAppService.closeStatus == 1)
					.canCancel(false);
			FloatWebActivity.jump(sActivity,
					"https://sdk4.gamesdk.example/anti/addiction", settings, true);

        } else {
            // lastLoginTime is what showLogin measures its five-second guard against.
            SDKAppService.isLogin = true;
            SDKAppService.lastLoginTime = SystemClock.uptimeMillis();
            if (!sActivity.isFinishing()) {
                LogUtil.getInstance(TAG).d("-----LoginSuccess-------");
                showFloatView();
            }
            // Removing any pending heartbeat before adding a new one keeps a second login from
            // running two heartbeats in parallel.
            if (handler != null && onlineRunnable != null) {
                // 在线任务，这里需要单独处理，不能用BaseTask，因为是定时任务
                handler.removeCallbacks(onlineRunnable);
            }
            // The first heartbeat runs on a pool thread; it then reposts itself on handler, whose
            // looper is that of the thread that built this instance.
            ThreadPoolManager.getInstance().addTask(onlineRunnable);
            if (sActivity != null) {
                // 请求登录浮标信息
                new FloatMessageTask(floatMessageCallBack).postExecute();
                new LoginPopupTask(getAcontext()).postExecute();
                // 获取小红点信息
                new GetRedPointTask().postExecute();
                // 向cp上传数据
                CollectData.getInstance().upload(getAcontext());
                // Must have been set by showLogin; the listener receives the same callback object
                // stored at the top of this method.
                sLoginListener.loginSuccess(SDKAppService.logincallBack);
                // Prefetches the exit-popup state and image so showExitView can use them later.
                cacheImg(getAcontext());
            }
        }
	}

	@Deprecated
	public void showLogin(final Context context, boolean isShowQuikLogin, OnLoginListener loginListener) {
		// The quick-login flag is ignored; the choice between quick and normal login is made in
		// showUiLogin.
		showLogin(context, loginListener);
	}

	/**
	 * Runs on both guest-id outcomes before passCheck, so the buff update and InitTask fire even
	 * when the version check then fails.
	 */
	private void initSDK(Context context) {
		// 更新配置文件
		Util.checkAndUpdateBuffInfo(context);
		// 请求初始化任务
		new InitTask().postExecute();
	}

	/**
	 * The Application check comes first, so a missing Application is reported even when the
	 * version file is also wrong.
	 */
	private boolean passCheck(Context context) {
		if (!SDKAppService.applicationCheck) {
			DialogUtil.toast(sActivity, "Application未接入");
			return false;
		}
		if (!checkVersionFile(context)) {
			DialogUtil.toast(sActivity, "配置文件未找到，联系客服或技术人员");
			return false;
		}
		return true;
	}

	/**
	 * 检测assets中的版本文件是否与sdk版本一致
	 *
	 * @param context context
	 * @return result
	 */
	private boolean checkVersionFile(Context context) {
		AssetManager assets = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assets.open("com.game.sdk/com.game.sdk.versiondRyHi");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();
			String temp;
			while ((temp = bufferedReader.readLine()) != null) {
				stringBuilder.append(temp);
			}
			JSONObject jsonObject = new JSONObject(stringBuilder.toString());
			String version = jsonObject.optString("version");

			String msg = String.format("版本文件检查：assets version = %s, sdk version = %s", version, Constants.SDK_VERSION_CODE);
			LogUtil.getInstance(TAG).business(msg);

			return version.equals(Constants.SDK_VERSION_CODE);
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the stream in finally runs on both the return and the exception paths.
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** 登录入口 */
	public void showLogin(Context context, OnLoginListener loginListener) {
		LogUtil.getInstance(TAG).business("===========================");
		LogUtil.getInstance(TAG).business("唤起登录");

		// The instanceof test already excludes null; a non-Activity context skips the provider
		// check.
		if (context != null && context instanceof Activity) {
			GameFileProvider.check((Activity) context);
		}

		if (!NetworkImpl.isNetWorkConneted(context)) {
			DialogUtil.toast(sActivity, Tip.NET_WORSE);
			return;
		}

		// 5s内不能重复调用登录框
		if (SDKAppService.isLogin) {
			if (SystemClock.uptimeMillis() - SDKAppService.lastLoginTime < 5000) {
				LogUtil.getInstance(TAG).business("5秒内无法重新调用登录框");
				return;
			}
		}

		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
		}

		// Clears any floating view left from a previous session before the new login flow starts.
		removeFloatView();// 确保隐藏的浮窗都做了销毁

		sLoginListener = loginListener;

		// Both outcomes continue to getGameLastVersion, so a failed guest-id request still reaches
		// login, with a locally created id instead.
		new GetGuestIdTask(new IBaseCallBack<GetGuestIdBean>() {

            @Override
            public void onSuccess(GetGuestIdBean params) {
                SpUtil.setGuestId(params.getGuestid());
                BffKit.setGuestId(params.getGuestid());
                getGameLastVersion(context);
            }
            @Override
            public void onFail(String msg) {
                // 这里需要兼容处理下，生成临时的guestId
                GuestIdUtils.createGuestId();
                getGameLastVersion(context);
            }
        }).postExecute();
	}

	/**
	 * The version task starts only when both checks in passCheck succeed.
	 */
	private void getGameLastVersion(Context context) {
		initSDK(context);
		if (passCheck(context)) {
			new GetLatestVersionTask(sActivity, sActivity).postExecute();
		}
	}

	/** 显示UI登陆 */
	public void showUiLogin() {
		// Quick login is chosen when buff login is possible and the last login type is "buff" or
		// empty; any other recorded type goes to the normal login screen.
		JSONObject loginInfo = TokenKit.getLastLoginInfo(sActivity);
		String type = loginInfo.optString("type");
		boolean quickLogin = Util.canBuffLogin(sActivity) && (type.equals(TokenKit.Type.buff.name()) || TextUtils.isEmpty(type));
		if (quickLogin) {
			LoginQuickActivity.jump(sActivity);
		} else {
			LoginActivity.jump(sActivity);
		}
	}

	/**
	 * A successful heartbeat shows the pushed message; a failed one opens the time-over
	 * anti-addiction page, which neither the back key nor an outside touch can close.
	 */
	private IBaseCallBack<PushBean> onlineCallBack = new IBaseCallBack<PushBean>() {
        @Override
        public void onSuccess(PushBean params) {
            PushMessage.show(sActivity, params, true);
        }

        @Override
        public void onFail(String msg) {
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter("true")
                    .isClip(true)
                    .canCancel(false)
                    .canFinishTouchOutside(false);
            FloatWebActivity.jump(sActivity,
                    "https://sdk4.gamesdk.example/anti/addiction/time/over", settings, false);
        }
    };


	/**
	 * 功能 : 改变防沉迷信息 参数 : 无 返回 : 无
	 */
	public void changeAntiAddiction(Activity activity, IBaseCallBack<String> callBack) {
		if (!SDKAppService.isLogin) {
			DialogUtil.toast(activity, "请先登陆");
			return;
		}
		antiAddictionCallBack = callBack;
		FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
				.isCenter("true")
				.isClip(true)
				.canCancel(false)
				.canFinishTouchOutside(false);
		FloatWebActivity.jump(activity,
				"https://sdk4.gamesdk.example/anti/addiction/change", settings, false);
	}


	/**
	 * 在线心跳任务
	 */
	Runnable onlineRunnable = new Runnable() {
		@Override
		public void run() {
			LogUtil.getInstance(TAG).d("onlineRunnable SDKAppService.isLogin : " + SDKAppService.isLogin);
			// Exceptions from the foreground check or the task are only printed, so a failure
			// never stops the rescheduling below.
			try {
				// APP在前台
				if (Util.isTopActivity(sActivity)) {
					new OnlineTask(onlineCallBack).postExecute();
				} else {
					LogUtil.getInstance(TAG).d("App not active.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The first run happens straight from the thread pool, and every later run is
			// rescheduled on handler, so this runnable keeps itself alive until LoginOut or a new
			// login removes it.
			if (SDKAppService.onlineTime < 3 * 60) {
				SDKAppService.onlineTime = 5 * 60;
			}
			handler.postDelayed(this, 1000 * SDKAppService.onlineTime);
		}
	};

	/**
	 * Teardown order matters: removeFloatView only acts while SDKAppService.isLogin is true, so it
	 * is called before SDKAppService.clean.
	 */
	public void LoginOut(boolean isReallyOut) {
		removeFloatView();
		if (mShakeListener != null) {
			mShakeListener.stop();
			mShakeListener = null;
		}
		// 关闭日志打印,清除打印数据
		LogcatHelper.getInstance(sActivity).stop();
		LogUtil.getInstance(TAG).d("移除Service");
		SDKAppService.clean();
		if (handler != null && onlineRunnable != null) {
			handler.removeCallbacks(onlineRunnable);
		}
		// Dropping the singleton makes the next getInstance call rebuild it, which reruns init and
		// binds a new Activity.
		instance = null;
		// With true, the stored Activity is finished and System.exit(0) ends the whole process;
		// with false, the app keeps running without a session.
		if (isReallyOut) {
			sActivity.finish();
			System.exit(0);
		}
	}

	IBaseCallBack<FloatMessageBean> floatMessageCallBack = new IBaseCallBack<FloatMessageBean>() {
        @Override
        public void onSuccess(FloatMessageBean params) {
            // The order popup is shown only when the server marks it visible; failures are only
            // logged.
            if (params.getShowStatus()) {
                FloatManager.getInstance(sActivity).showOrderPopWindow(params);
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).business(msg);
        }
    };

	/**
	 * 获取用户角色信息(api) info 用户数据 tracking_id 为CP自己统计的用户ID,如果不能也可使用角色id型如 id002
	 * roleListener 收回调的角色信息上传
	 */
	@SuppressLint("StaticFieldLeak")
	public void getRoleInfo(final Context context, final RoleInfo info, final int tracking_id, final onRoleListener roleListener) {
		LogUtil.getInstance(TAG).d("获取用户角色信息");
		LogUtil.getInstance(TAG).d("info = " + info.toString());
		LogUtil.getInstance(TAG).d("tracking_id = " + tracking_id);

		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				ResultCode code = null;
				try {
					final JSONObject object = new JSONObject();
					// 游戏ID
					object.put("gameid", SDKAppService.gameid);
					// 角色相关信息
					object.put("trackingId", tracking_id);
					object.put("roleid", info.getRoleID());
					object.put("rolename", info.getRoleName());
					object.put("serverid", info.getServerID());
					object.put("servername", info.getServerName());
					object.put("level", info.getRoleLevel());
					object.put("vipLevel", info.getRoleVIP());

					object.put("imeil", BffKit.getGuestId());// 游客id
					object.put("mac", "");
					object.put("androidId", SDKAppService.dm.android_id);

					// 版本号
					object.put("params", Constants.SDK_VERSION_CODE);
					object.put("versionCode", Constants.SDK_CODE);
					// 用户名
					object.put("username", SDKAppService.yxfUserInfo.username);

					LogUtil.getInstance(TAG).d("获取用户角色信息-----jsonObject = " + object.toString());

					// Posts the debug text through mHandler because this code runs on the
					// AsyncTask worker thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							GetInfoActivity.setInfo("提交用户角色信息-----jsonObject = " + "\n" + object.toString());
						}
					});
					code = GetDataImpl.getInstance(context).getUserGameInfo(object.toString());
					if (code != null) {
						LogUtil.getInstance(TAG).d("获取用户角色信息-----code = " + code.code);
						LogUtil.getInstance(TAG).d("获取用户角色信息-----msg = " + code.message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return code;
			}

			@Override
			protected void onPostExecute(ResultCode code) {
				if (code == null) {
					DialogUtil.toast(sActivity, Tip.NET_WORSE);
					return;
				}
				// When DialogUtil.flag is on, any code other than 1 stops here with only a log
				// entry.
				if (DialogUtil.flag && code.code != 1) {
					LogUtil.getInstance(TAG).d(Tip.NET_WORSE + ",提交角色信息失败");
					return;
				}
				super.onPostExecute(code);

				RoleResult result = new RoleResult();
				result.setCode(code.code);
				result.setMsg(code.message);
				GetInfoActivity.setInfo(result);
				RolecallBack rolecallBack = new RolecallBack();
				rolecallBack.code = code.code;
				rolecallBack.msg = code.message;
				// Only BaseBean.CODE_OK counts as success; every other code goes to onError with
				// the server message.
				if (code.code == BaseBean.CODE_OK) {
					roleListener.onSuccess(rolecallBack);
				} else {
					roleListener.onError(rolecallBack);
				}
			}

			/** 进行任务的运行 */

			public void postExecute() {
				// ASYNC_TASK_CONFIG 1 runs the task on BaseNetTask's shared executor; any other
				// value uses plain execute.
				if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
					executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
				} else {
					execute();
				}
			}
		}.postExecute();
	}

	/**
	 * 功能 : 支付接口 参数 : 传入map 返回 : 无
	 */
	public void showPay(Context context, HashMap<String, Object> params) {

		if (context == null) {
			Log.e("sdk_pay", "context==null");
			return;
		}
		if (params == null) {
			Log.e("sdk_pay", "params==null");
			return;
		}
		String roleId, money, serverId, productName, productDesc, attach, sign, uid;

		roleId = (String) params.get("roleId");
		money = (String) params.get("money");
		serverId = (String) params.get("serverId");
		productName = (String) params.get("productName");
		productDesc = (String) params.get("productDesc");
		attach = (String) params.get("attach");
		sign = (String) params.get("sign");
		uid = (String) params.get("uId");

		if (Util.checkPayParam(context, roleId, money, serverId, productName, productDesc, attach, sign, uid)) {
			// The JSON built from these fields is stored in SDKAppService before the payment page
			// opens.
			SDKAppService.payParams = toPayParams(serverId, roleId, money, attach, productName, productDesc, sign, uid);
			showPay(context, roleId, money, serverId, productName, productDesc, attach, sign, uid);
		}
	}

	/**
	 * Renames fields into the server's keys, for example productName to "productname" and sign to
	 * "payCpSign"; on a JSONException it returns an empty string.
	 */
	private String toPayParams(String serverId, String roleId, String money, String attach, String productName, String productDesc, String sign, String uid) {
		JSONObject json = new JSONObject();
		String payParams = "";
		try {
			json.put("serverid", serverId);
			json.put("roleid", roleId);
			json.put("money", money);
			json.put("attach", attach);
			json.put("productname", productName);
			json.put("productdesc", productDesc);
			// 透传参数
			json.put("payCpSign", sign);
			json.put("cpUid", uid);
			payParams = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payParams;
	}

	// 打开h5支付页面
	private void showPay(Context context, String roleid, String money, String serverid, String productname, String productdesc, String attach, String sign, String uid) {

		Log.e("sdk_pay", roleid + "," + money + "," + serverid + "," + productname + "," + productdesc + "," + attach + "," + sign + "," + uid);
		if (!NetworkImpl.isNetWorkConneted(context)) {
			DialogUtil.toast(sActivity, Tip.NET_WORSE);
			return;
		}
		if (!SDKAppService.isLogin) {
			DialogUtil.toast(sActivity, "请先登录！");
			return;
		}

		// Only digit strings pass: "100" is accepted, while "10.5", "-1" or "" are rejected with a
		// toast.
		if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
			DialogUtil.toast(sActivity, "请输入金额,金额为数字");
			return;
		}

		// 支付检测，星号替换为短横线“-”
		roleid = roleid.replace("*", "-");
		serverid = serverid.replace("*", "-");
		productname = productname.replace("*", "-");
		productdesc = productdesc.replace("*", "-");
		attach = attach.replace("*", "-");

		String url = "https://sdk4.gamesdk.example/cp/recharge";

		FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
				.isCenter("true")
				.isClip(true)
				.isPay(true);
		FloatWebActivity.jump(sActivity, url, settings, true);

		// The float view is hidden once the payment page has been launched.
		removeFloatView();
	}

	/**
	 * 此支付方法已经过时,请使用新的
	 */
	@Deprecated
	public void showPay(Context context, String roleid, String money, String serverid, String productname, String productdesc, String attach) {
		Log.e(TAG, "此支付方法已经过时,请使用新的方法");
		if (context != null)
			DialogUtil.toast(context, "此支付方法已经过时,请使用新的方法");
	}

	/************************************* 悬浮框view *********************************************/

	/**
	 * 显示红点View (延迟1s后显示红点)
	 */
	public void showRedPointView(boolean noanim) {
		LogUtil.getInstance(TAG).business("------红点启动------");
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).business("显示红点失败,未在主线程调用");
		}

		if (SDKAppService.isLogin) {
			if (!sActivity.isFinishing()) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FloatManager.getInstance(sActivity).showRedPointView(noanim);
					}
				}, 1000);
			}
		}
	}

	/**
	 * 显示悬浮框
	 */
	public void showFloatView() {
		LogUtil.getInstance(TAG).business("------浮点启动------");
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).business("显示浮标失败,未在主线程调用");
		}

		if (SDKAppService.isLogin) {
			if (!sActivity.isFinishing()) {
				FloatManager.getInstance(sActivity).showFloatView();
			}
			send = true;
		}
	}

	/**
	 * Mirror of showFloatView: it does nothing while logged out, so it must run before the session
	 * is cleared.
	 */
	public void removeFloatView() {
		LogUtil.getInstance(TAG).business("------浮点隐藏------");
		if (Looper.myLooper() != Looper.getMainLooper()) {
			LogUtil.getInstance(TAG).business("隐藏浮标失败,未在主线程调用");
		}
		if (SDKAppService.isLogin) {
			if (!sActivity.isFinishing()) {
				FloatManager.getInstance(sActivity).removeFloatView();
			}
			send = false;
		}
	}

	/**************************** 其他 **************************************/
	/** true 横屏 false竖屏 */
	public boolean isLandscape() {
		try {
			int w = DimensionUtil.getWidth(sActivity);
			int h = DimensionUtil.getHeight(sActivity);
			// A square screen counts as portrait, because width must be strictly greater than
			// height.
			isLandscape = w > h;
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("isLandscap Exception ==" + e.getMessage());
		}
		LogUtil.getInstance(TAG).d("isLandscape==" + isLandscape);
		return isLandscape;
	}

	/** dialog 大小设置 */
	public void getWindow(Activity activity, int distance) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 按照dialog 原本的寬高設置
		layoutParams.width = DimensionUtil.dip2px(activity, 307);
		layoutParams.height = DimensionUtil.dip2px(activity, 307);
		// 如果屏幕的寬小于 原本的寬
		if (DimensionUtil.getWidth(activity) < DimensionUtil.dip2px(activity, 307)) {
			layoutParams.width = DimensionUtil.getWidth(activity) - DimensionUtil.dip2px(activity, distance);
		}
		// 如果屏幕的高小于原本的高
		if (DimensionUtil.getHeight(activity) < DimensionUtil.dip2px(activity, 307)) {
			layoutParams.height = DimensionUtil.getHeight(activity) - DimensionUtil.dip2px(activity, distance);
		}
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}

	/**
	 * Makes the window exactly the screen's width and height.
	 */
	public void getHoldWindow(Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 铺满屏幕
		layoutParams.width = DimensionUtil.getWidth(activity);
		layoutParams.height = DimensionUtil.getHeight(activity);
		window.setAttributes(layoutParams);// 适配宽高
	}

	/**
	 * Makes a square window: in portrait its side is the screen width and it sits at the bottom;
	 * in landscape its side is the screen height and it sits at the left.
	 */
	public void getWebWindow(Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// 竖屏
		if (DimensionUtil.getWidth(activity) < DimensionUtil.getHeight(activity)) {
			// 从下面出来
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.width = DimensionUtil.getWidth(activity);
			layoutParams.height = DimensionUtil.getWidth(activity);
		} else {
			// 从左面出来
			layoutParams.gravity = Gravity.LEFT;
			layoutParams.width = DimensionUtil.getHeight(activity);
			layoutParams.height = DimensionUtil.getHeight(activity);

		}

		window.setAttributes(layoutParams);// 适配宽高
	}

	/**
	 * Same 307 dp sizing as getWindow, but measured against sActivity rather than the dialog's own
	 * context.
	 */
	public void getDialogWindow(Dialog dialog, int distance) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 按照dialog 原本的寬高設置
		layoutParams.width = DimensionUtil.dip2px(sActivity, 307);
		layoutParams.height = DimensionUtil.dip2px(sActivity, 307);
		// 如果屏幕的寬小于 原本的寬
		if (DimensionUtil.getWidth(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
			layoutParams.width = DimensionUtil.getWidth(sActivity) - DimensionUtil.dip2px(sActivity, distance);
		}
		// 如果屏幕的高小于原本的高
		if (DimensionUtil.getHeight(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
			layoutParams.height = DimensionUtil.getHeight(sActivity) - DimensionUtil.dip2px(sActivity, distance);
		}
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}


	/**
	 * Builds a new dialog on every call and stores it in tip_dialog; cancel only closes it, while
	 * the "don't show again" view also saves false so later calls show nothing.
	 */
	public void showTip() {
		// 判断是否隐藏过一次
		LogUtil.getInstance(TAG).d("showTip-----is_show_float_tip = " + is_show_float_tip);
		if (is_show_float_tip) {
			tip_dialog = new Dialog(sActivity, MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"));
			View tipView = LayoutInflater.from(sActivity).inflate(MResource.getLayoutID(sActivity, "a_sdk_float_tip_hide_dialog"), null);
			Button btn_cancel = (Button) tipView.findViewById(MResource.getIdentifier(sActivity, "id", "btn_cancel"));
			TextView tv_tip_none = (TextView) tipView.findViewById(MResource.getIdentifier(sActivity, "id", "tv_tip_none"));

			btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tip_dialog.dismiss();
                }
            });

			tv_tip_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_show_float_tip = false;
                    tipSave(sActivity, is_show_float_tip);
                    tip_dialog.dismiss();
                }
            });

			// Neither outside touches nor back close it, so one of the two buttons must be used.
			tip_dialog.setCanceledOnTouchOutside(false);
			tip_dialog.setCancelable(false);
			tip_dialog.setContentView(tipView);
			tip_dialog.show();
		}
	}

	/**
	 * Written with commit, so the choice is saved synchronously before the dialog closes.
	 */
	private void tipSave(Context context, boolean show) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_show_float_tip", show);
		editor.commit();
	}

	/**
	 * Enables touch focus as well as focus so requestFocus can succeed in touch mode.
	 */
	@TargetApi(3)
	public void focusEt(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
	}

	/*
	 * 登录成功后的动画弹窗
	 */
	public void showLoginAnimDialog() {
		// A pool thread only hands the work back to the UI thread, so the dialog is always built
		// there.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ShowLoginAnimDialog showLoginAnimDialog = new ShowLoginAnimDialog(sActivity, MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"), sActivity);
                        // 设置动画在Activity最上面
                        showLoginAnimDialog.getWindow().setGravity(Gravity.TOP);
                        showLoginAnimDialog.show();
                        // 拦截返回键
                        showLoginAnimDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only the first back press is consumed; repeat events and other
                                // keys return false and get default handling.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
			}
		});
	}


	// 语音验证码
	public void showVertifyVoiceDialog(final SendVerifyListener sendVerifyListener, final Activity act) {
		// Same pattern as the login animation, but it uses the Activity passed in instead of
		// sActivity.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final ShowVertifyVoiceDialog showVertifyVoiceDialog = new ShowVertifyVoiceDialog(act, MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, sendVerifyListener);
						showVertifyVoiceDialog.getWindow().setGravity(Gravity.CENTER);
						showVertifyVoiceDialog.show();
						// 拦截返回键
						showVertifyVoiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        });
					}
				});
			}
		});

	}

	// 下载apk弹窗
	public void showDownApkDialog(final Activity act, final String url, final String method) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final ShowDownApkDialog showDownApkDialog = new ShowDownApkDialog(act, MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, url, method);
						showDownApkDialog.getWindow().setGravity(Gravity.CENTER);
						showDownApkDialog.show();
						// 拦截返回键
						showDownApkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        });
					}
				});
			}
		});

	}


	public static void setOnPayStatusChanged(OnPayStatusChanged onPayStatusChanged) {
		sOnPayStatusChanged = onPayStatusChanged;
	}

	/** ---------------------------------getter区----------------------------------- */
	public static Activity getAcontext() {
		return sActivity;
	}

	// ---------------------------------------------退出弹窗图片的缓存 ----------------//
	private static boolean showExitAd = false;

	/**
	 * A null Activity is ignored; otherwise the version task runs without going through the login
	 * checks.
	 */
	public static void checkVer(final Activity activity) {
		if(activity == null) {
			return;
		}
		new GetLatestVersionTask(activity, activity).postExecute();
	}

	/**
	 * Stores the popup and close settings that LoginSuccess reads, then reports a type 3 login,
	 * which takes the animation branch.
	 */
	public static void go_saveLoginSuccessData(Activity activity, int popupStatus, int closeStatus) {
		SDKAppService.closeStatus = closeStatus;
		SDKAppService.popupStatus = popupStatus;

		getInstance(activity).saveLoginSuccessData(activity, 3);
	}

	// 显示退出弹窗
	public static void showExitView(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChooseExitDialog.show(activity, null);
			}
		});
	}

	public static void showExitView(final Activity activity, final OnExitCallBack callBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChooseExitDialog.show(activity, callBack);
			}
		});
	}

	// 得到当前图片的缓存情况
	public static boolean getShowExitAd() {
		return showExitAd;
	}

	// 获取退出弹窗状态，并缓存图片。
	public static void cacheImg(final Activity activity) {
		ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {
            @Override
            public void getUrl(PushBean bean) {
                int status = bean.getPopStatus();
                if (status == 0) {// 可以显示,缓存图片
                    showExitAd = true;
                    String imageUrl = bean.getData().getIcon();
                    ImgUtil.getBitmap4UrlCon(imageUrl, new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            if (null != bitmap) {
                                sBitmap = bitmap;
                            }

                        }
                    }, activity, 0);
                } else {
                    showExitAd = false;
                }
            }
        });
	}
	/**
	 * Locks the Activity to sensor landscape or sensor portrait, based on sActivity's current
	 * proportions as measured by isLandscape.
	 */
	public static void setOrientation(Activity activity) {
		if (GameSDKApi.getInstance(activity).isLandscape()) {
			// 横屏锁定
			setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		} else {
			// 竖屏锁定
			setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	// 处理android 8.0 横竖屏bug，强制设置方向
	public static void setActRequestedOrientation(Activity activity, int orientation) {
		// android 8.0 / 8.1 上不设置方向
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
			activity.setRequestedOrientation(orientation);
		}
	}

	public static void onProviderCreate(Context context) {
	}
}
