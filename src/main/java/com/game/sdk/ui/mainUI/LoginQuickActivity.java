/*
 * Runs the one-tap login chain: read a BUFF token, exchange it for a phone number and phone token,
 * then log in with those and open the sub-account screen. onCreate falls back to otherLogin when
 * BUFF login is not possible, the token is empty or there is no network. buffPhoneCallBack fills
 * in the screen, enables the button and starts a separate check of whether the number is a BUFF
 * account. In automatic mode it then clicks the button itself. onClick, loginCallBack and
 * otherLogin set and clear the shared SDKAppService flags buffLogin and isAutomatic.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.task.IsBuffAccountTask;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.util.APPContentProviderUtils;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录页: 用 BUFF app 已登录账号的 token 换取手机号(getBuffPhone), 再用手机号 token
 * 登录(loginPhoneToken), 成功后进入小号选择页。BUFF 不可用时改走账号密码登录页。
 */
public class LoginQuickActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "-----LoginQuickActivity-----";

	private Activity instance;
	private View layout;
	private TextView tv_quick_phone;
	private ImageView iv_icon;
	private Button btn_quick_login;
	private CheckBox mCheckBox;

	private String phone;
	private String phoneToken;

	public static void jump(Activity activity) {
		Intent intent = new Intent(activity, LoginQuickActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		GameSDKApi.setOrientation(this);// 设置横竖屏
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick"));
		setFinishOnTouchOutside(false);
		layout = findViewById(MResource.getIdentifier(this, "id", "a_sdk_quick_layout"));
		tv_quick_phone = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_quick_phone"));
		iv_icon = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_icon"));
		btn_quick_login = (Button) findViewById(MResource.getIdentifier(this, "id", "btn_quick_login"));
		mCheckBox = (CheckBox) findViewById(MResource.getIdentifier(this, "id", "a_sdk_protocol_check_box"));
		btn_quick_login.setOnClickListener(this);
		findViewById(MResource.getIdentifier(this, "id", "tv_other_login")).setOnClickListener(this);
		// Disabled until a phone number arrives, so a tap cannot send a login with a null phone
		// and token.
		btn_quick_login.setEnabled(false);

		if (!Util.canBuffLogin(this)) {
			DialogUtil.toast(this, Tip.NOT_INSTALL_APP);
			otherLogin();
			return;
		}
		String buffToken = readBuffToken();
		if (TextUtils.isEmpty(buffToken) || !NetworkImpl.isNetWorkConneted(this)) {
			otherLogin();
			return;
		}
		// 自动登录: 上次是一键登录且开启了自动登录, 不显示页面直接登录
		if (SDKAppService.isAutomatic) {
			layout.setVisibility(View.INVISIBLE);
			getWindow().setDimAmount(0);
		}
		// The flow continues in buffPhoneCallBack.
		NewLoginNet.getBuffPhone(buffToken, buffPhoneCallBack);
	}

	/**
	 * BUFF app 通过 content provider 提供当前登录账号的 token; 读不到时用预加载的 Buff 信息
	 */
	private String readBuffToken() {
		// The provider JSON is tried first. A missing, unparsable or empty token falls through to
		// preLoadBuffInfo, and null is returned when that is absent too.
		String json = APPContentProviderUtils.getInstance().readFromProvider(this, Constants.BUFF_PACKAGE_NAME);
		if (!TextUtils.isEmpty(json)) {
			try {
				String token = new JSONObject(json).optString("token");
				if (!TextUtils.isEmpty(token)) {
					return token;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return SDKAppService.preLoadBuffInfo == null ? null : SDKAppService.preLoadBuffInfo.token;
	}

	private IBaseCallBack<BuffPhoneRes> buffPhoneCallBack = new IBaseCallBack<BuffPhoneRes>() {
		@Override
		public void onSuccess(BuffPhoneRes params) {
			// The whole response is stored in the shared SDKAppService.sBuffData.
			SDKAppService.sBuffData = params;
			phone = params.getData().getPhone();
			phoneToken = params.getData().getPhoneToken();
			tv_quick_phone.setText(Util.SpiltPhone(phone));
			btn_quick_login.setEnabled(true);
			// The BUFF-account check runs on its own and only swaps the icon. Its failure is
			// ignored, and it does not hold up login.
			new IsBuffAccountTask(isBuffAccountCallBack, phone, phoneToken).postExecute();
			if (SDKAppService.isAutomatic) {
				// 自动登录视为已同意协议(同账号密码页)
				mCheckBox.setChecked(true);
				// performClick goes through onClick, so the network check still applies. The box
				// is checked just before, so the protocol check passes.
				btn_quick_login.performClick();
			}
		}

		@Override
		public void onFail(String msg) {
			LogUtil.getInstance(TAG).business("获取Buff手机号失败：" + msg);
			DialogUtil.toast(instance, msg);
			// On failure the message is toasted and the user is sent to password login.
			otherLogin();
		}
	};

	private IBaseCallBack<IsBuffAccountBean> isBuffAccountCallBack = new IBaseCallBack<IsBuffAccountBean>() {
		@Override
		public void onSuccess(IsBuffAccountBean params) {
			if (params.isBuffAccount()) {
				iv_icon.setImageResource(MResource.getIdentifier(instance, "drawable", "a_sdk_buff_icon"));
			}
		}

		@Override
		public void onFail(String msg) {
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdentifier(this, "id", "btn_quick_login")) {
			if (!mCheckBox.isChecked()) {
				DialogUtil.toastMsg(this, true, false, Tip.PLEASE_AGREE_PROTOCOL);
				return;
			}
			if (!NetworkImpl.isNetWorkConneted(this)) {
				DialogUtil.toast(this, Tip.NET_WORSE);
				return;
			}
			// No progress dialog is shown in automatic mode, so the screen stays invisible.
			if (!SDKAppService.isAutomatic) DialogUtil.showDialog(this, Tip.LOGIN_WAIT);
			// Disabled until loginCallBack answers, which prevents a second request. A failure
			// re-enables it.
			btn_quick_login.setEnabled(false);
			SDKAppService.buffLogin = true;
			NewLoginNet.callLoginWith_Phone_Token(phone, phoneToken, loginCallBack);
		} else if (v.getId() == MResource.getIdentifier(this, "id", "tv_other_login")) {
			// Choosing another login method clears isAutomatic in the shared state before leaving.
			SDKAppService.isAutomatic = false;
			otherLogin();
		}
	}

	private NewPhoneLoginCallBack loginCallBack = new NewPhoneLoginCallBack() {
		@Override
		public void call(NewPhoneLoginBean bean) {
			DialogUtil.dismissDialog();
			// A null bean, a non-zero code or missing data all count as failure.
			if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
				SDKAppService.buffLogin = false;
				btn_quick_login.setEnabled(true);
				// A failed automatic attempt drops to manual mode. Automatic is turned off and the
				// hidden layout and dim are restored, so the user can retry by hand.
				if (SDKAppService.isAutomatic) {
					SDKAppService.isAutomatic = false;
					layout.setVisibility(View.VISIBLE);
					getWindow().setDimAmount(0.5F);
				}
				// With a null bean there is no server message, so the generic unknown-error tip is
				// shown.
				DialogUtil.toast(instance, bean == null ? Tip.UNKNOWN_ERROR : bean.getMessage());
				return;
			}
			// buffLogin 已置 true: 小号页登录成功后按 buff 类型保存, 下次优先一键登录
			SubAccountActivity.jump(instance, phone, bean.getData().getPhoneToken(),
					bean.getData().getUsernames(), bean.getData().userDataMap);
			finish();
		}
	};

	/** 改用账号密码登录 */
	private void otherLogin() {
		// Every fallback path ends here. It resets buffLogin, starts LoginActivity and finishes,
		// so this screen never stays behind the password page.
		SDKAppService.buffLogin = false;
		LoginActivity.jump(instance);
		finish();
	}

	/**
	 * Back does nothing, so the screen is left only through login or the other-login link.
	 */
	@Override
	public void onBackPressed() {
	}
}
