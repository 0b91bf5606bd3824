/*
 * Runs the second step of password recovery. It reads username, mobile and email from the intent
 * and shows one of two title layouts, depending on whether a mobile is present. sendcodeAsyTask
 * asks the server for an SMS code, and only a result code of 0 starts cdt, a 60-second countdown
 * that blocks the resend button. ForGetPasAsyTask then posts mobile, username, the 4-character
 * code and the new password, and on success moves to LoginActivity after one second. The login
 * button's enabled state is kept in step by watchers on both input fields, and the close button
 * and Back both reopen ForgetPwdActivity with the username.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdPhoneActivity extends Activity implements View.OnClickListener {
	private Activity instance;
	private String mobile;
	private String email;
	private static final String TAG = "-----ForgetPwdActivity-----";
	private EditText et_pwd;
	private Button btn_login;
	private TextView tv_pwd_phone_title;
	private RelativeLayout rl_in_title_one;
	private RelativeLayout rl_in_title_two;
	private EditText et_vetify;
	private Button bt_vetify;
	private String username;
	/**
	 * Created once in dealTimeCount, started only after a successful SMS send, and cancelled in
	 * onDestroy.
	 */
	private CountDownTimer cdt;
	private ImageView iv_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDKApi.setOrientation(this);// 设置横竖屏
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose_pwd_phone"));
		instance = this;
		GameSDKApi.getInstance(instance).getWindow(instance, 20);
		initView();
		initData();
		initOnClick();
	}

	private void initOnClick() {
		iv_finish.setOnClickListener(this);
		bt_vetify.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		mobile = intent.getStringExtra("mobile");
		email = intent.getStringExtra("email");
		if (mobile != null && !"".equals(mobile)) {// 有手机号
			rl_in_title_one.setVisibility(View.VISIBLE);
			rl_in_title_two.setVisibility(View.GONE);
			// The title shows the mobile as formatted by Util.SpiltPhone.
			tv_pwd_phone_title.setText("已向" + Util.SpiltPhone(mobile) + "发送验证码，请注意查收");
		} else {
			rl_in_title_one.setVisibility(View.GONE);
			rl_in_title_two.setVisibility(View.VISIBLE);
		}
		// The reported status is "1" when a mobile is present and "0" when it is null or empty.
		String status = TextUtils.isEmpty(mobile)?"0":"1";
		CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_PHONE_FIND, status);
	}

	private void initView() {
		iv_finish = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_finish"));
		tv_pwd_phone_title = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_pwd_phone_title"));
		rl_in_title_two = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_in_title_two"));
		rl_in_title_one = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_in_title_one"));
		et_vetify = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_vetify"));
		et_pwd = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_pwd"));
		bt_vetify = (Button) findViewById(MResource.getIdentifier(instance, "id", "bt_vetify"));
		btn_login = (Button) findViewById(MResource.getIdentifier(instance, "id", "btn_login"));
		// This must run before any send, so that cdt is non-null when sendcodeAsyTask's
		// onPostExecute starts it.
		dealTimeCount();
		listenEditext();
	}

	private void dealTimeCount() {
		// The timer runs 60000 ms and ticks every 1000 ms. Integer division sets the label; for
		// example, 45500 ms left shows "45s".
		cdt = new CountDownTimer(60000, 1000) {
			@Override
			public void onFinish() {
				// Re-enables the button and switches it to the green style with resend text.
				bt_vetify.setClickable(true);
				bt_vetify.setText("重新发送");
				bt_vetify.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_bt_in_green"));

			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Clickability is cleared on every tick, so the button stays blocked for the whole
				// countdown.
				bt_vetify.setClickable(false);
				bt_vetify.setText(millisUntilFinished / 1000 + "s");
			}
		};
	}

	private void listenEditext() {
		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(s.toString())) {
					// Login is enabled only when the code is exactly 4 characters and the trimmed
					// password has at least 6. For example, "1234" with "abc123" enables it and
					// "1234" with "abc12" does not. Each watcher checks the other field, so typing
					// order does not matter.
					if ((et_vetify.getText().toString().length() == 4) && s.toString().trim().length() > 5) {
						enterEnable();
					} else {
						enterDisable();
					}
				} else {
					enterDisable();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_vetify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(s.toString())) {
					// Mirrors the password watcher. Here the code length is taken untrimmed, while
					// the password is trimmed.
					if (s.toString().length() == 4 && et_pwd.getText().toString().trim().length() > 5) {
						enterEnable();
					} else {
						enterDisable();
					}
				} else {
					enterDisable();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Enables the login button and sets the matching text color; enterDisable below does the
	 * reverse.
	 */
	private void enterEnable() {
		btn_login.setEnabled(true);
		btn_login.setTextColor(MResource.getColorInt(instance, "yxf_sdk_gray_title"));
	}

	private void enterDisable() {
		btn_login.setEnabled(false);
		btn_login.setTextColor(MResource.getColorInt(instance, "yxf_sdk_white"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
			Intent intent = new Intent(instance, ForgetPwdActivity.class);
			intent.putExtra("username", username);
			instance.startActivity(intent);
			finish();
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "bt_vetify")) {
			// Reporting and the progress dialog come first. The countdown starts only once the
			// server confirms the send.
			CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_SMS, mobile);
			DialogUtil.showDialog(instance, Tip.SEND_CODE);
			new sendcodeAsyTask().postExecute();
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_login")) {
			// The tap is reported before validation, so even rejected taps are collected.
			CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_ENTER, username);
			String pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				DialogUtil.toast(this, Tip.PASSWORD_EMPTY);
				et_pwd.requestFocus();
				return;
			}

			String vertify = et_vetify.getText().toString().trim();
			if (TextUtils.isEmpty(vertify)) {
				DialogUtil.toast(this, Tip.SEND_CODE_EMPTY);
				et_vetify.requestFocus();
				return;
			} else if (vertify.length() != 4) {
				DialogUtil.toast(this, Tip.SEND_CODE_LESS);
				et_vetify.requestFocus();
				return;
			}
			DialogUtil.showDialog(instance, "正在修改...");
			// The button is disabled while the request runs, blocking repeat submits. Any failure
			// path turns it back on.
			enterDisable();
			new ForGetPasAsyTask(pwd, vertify).postExecute();
		}

	}

	/**
	 * Posts mobile, username, code and password as a JSON string and returns the server's
	 * ResultCode, or null.
	 */
	private class ForGetPasAsyTask extends AsyncTask<Void, Void, ResultCode> {

		String pwd;
		String vertify;

		public ForGetPasAsyTask(String pwd, String vertify) {
			this.pwd = pwd;
			this.vertify = vertify;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode result = null;
			try {
				JSONObject json = new JSONObject();
				json.put("mobile", mobile);
				json.put("username", username);
				json.put("code", vertify);
				// logged before the password is added
				LogUtil.getInstance(TAG).d("通过手机号找回密码-----object = " + json);
				json.put("password", pwd);
				result = GetDataImpl.getInstance(instance).ForGetPasByPhone(json.toString());
				if (result != null) {
					LogUtil.getInstance(TAG).d("通过手机号找回密码-----code = " + result.code);
					LogUtil.getInstance(TAG).d("通过手机号找回密码-----msg = " + result.message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == null) {
				DialogUtil.toast(instance, Tip.NET_WORSE);
				// Re-enabled so the user can retry after a null result.
				enterEnable();
				return;
			} else {
				if (result.code == 0) {
					DialogUtil.toast(instance, Tip.PASSWORD_RESET_SUCC);
					// The one-second delay lets the success toast show before LoginActivity opens.
					// The jump and finish are guarded together.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								LoginActivity.jump(instance);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1000);

				} else {
					enterEnable();
					// The server message is toasted only while DialogUtil.flag is false.
					if (!DialogUtil.flag)
						DialogUtil.toast(instance, result.message);
				}
			}
		}

		public void postExecute() {
			if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {// AsyncTask线程池配置
				executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
			} else {
				execute();
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(instance, ForgetPwdActivity.class);
		intent.putExtra("username", username);
		instance.startActivity(intent);
		finish();
	}

	/**
	 * Sends only the username; which number receives the code is left to the server.
	 */
	private class sendcodeAsyTask extends AsyncTask<Void, Void, ResultCode> {
		@Override
		protected ResultCode doInBackground(Void... params) {
			ResultCode result = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", username);
				LogUtil.getInstance(TAG).d("手机获取验证码------jsonStr = " + json);
				result = GetDataImpl.getInstance(instance).getPwdSms(json.toString());
				if (result != null) {
					LogUtil.getInstance(TAG).d("手机获取验证码-----code = " + result.code);
					LogUtil.getInstance(TAG).d("手机获取验证码-----message = " + result.message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == null) {
				DialogUtil.toast(instance, Tip.NET_WORSE);
			} else {
				// The message is shown for success and failure alike, subject to DialogUtil.flag.
				if (!DialogUtil.flag)
					DialogUtil.toast(instance, result.message);
				// Only on code 0 does the title appear, the countdown start and the button turn
				// gray.
				if (result.code == 0) {
					tv_pwd_phone_title.setVisibility(View.VISIBLE);
					cdt.start();
					bt_vetify.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_bt_in_gray"));

				}

			}

		}

		public void postExecute() {
			if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {// AsyncTask线程池配置
				executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
			} else {
				execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cdt!=null){
			// Stops the countdown so its callbacks no longer touch this activity's views after it
			// is destroyed.
			cdt.cancel();
		}
	}

}
