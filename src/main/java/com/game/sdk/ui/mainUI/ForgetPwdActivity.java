/*
 * Runs the first step of password recovery. The user enters an account name and a 4-character
 * image captcha, and the app asks the server whether that account has bound contact details. The
 * captcha image is fetched with commitKey, a millisecond timestamp, and that same key goes with
 * the query so the server can match the code to the image. Submit checks the input on the UI
 * thread, then queues a Runnable on ThreadPoolManager, and the Runnable builds and starts
 * ForGetPasAsyTask. When the result code is 0, ForgetPwdPhoneActivity opens with username, mobile
 * and email extras and this screen finishes; the close button and Back both return to
 * ForgetChoseActivity.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity implements View.OnClickListener {

	private EditText username;
	private Button submit;
	private ImageView iv_finish;
	private ImageView iv_code;
	private Activity instance;
	private static final String TAG = "-----忘记密码Activity-----";
	private TextView tv_fresh;
	/**
	 * Identifies the captcha image on screen. It is replaced on every refresh, and the value
	 * current at submit time is the one sent with the typed code.
	 */
	private long commitKey;
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDKApi.setOrientation(this);// 设置横竖屏
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose_pwd"));
		instance = this;
		GameSDKApi.getInstance(instance).getWindow(instance, 20);
		// initView must run first because initData writes into the username field and the iv_code
		// image; click listeners are attached last.
		initView();
		initData();
		initOnClick();
	}

	private void initOnClick() {
		iv_finish.setOnClickListener(this);
		submit.setOnClickListener(this);
		tv_fresh.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			String user = intent.getStringExtra("username");
			// The field is prefilled only from a non-null, non-empty extra, such as the username
			// ForgetPwdPhoneActivity passes back when it returns here.
			if(user != null && !"".equals(user)){
				username.setText(user);
			}
		}
		// Each creation of the screen makes a new key, so every visit loads a fresh captcha.
		commitKey = System.currentTimeMillis();
		String codeUrl = "https://sdkapi.example/sdkapi/captcha/getcode?commitKey=" + commitKey;
		LogUtil.getInstance(TAG).d(codeUrl);
		ImgUtil.onNetAcition(iv_code, codeUrl, 0);
	}

	private void initView() {
		iv_finish = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_finish"));
		iv_code = (ImageView) findViewById(MResource.getIdentifier(instance, "id", "iv_code"));
		username = (EditText) findViewById(MResource.getIdentifier(instance, "id", "username"));
		submit = (Button) findViewById(MResource.getIdentifier(instance, "id", "submit"));
		tv_fresh = (TextView) findViewById(MResource.getIdentifier(instance, "id", "tv_fresh"));
		et_code = (EditText) findViewById(MResource.getIdentifier(instance, "id", "et_code"));
		listenEditext();
	}

	private void listenEditext() {
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only restyles the button, which stays clickable at any length. For example,
				// "ab" gives the gray style and "abc" gives the red style; real validation happens
				// in onClick.
				if (!"".equals(s.toString()) && s.toString().length() >= 3) {
					submit.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_lin_shape_red"));
					submit.setTextColor(MResource.getColorInt(instance, "yxf_sdk_gray_title"));
					
				} else {
					submit.setBackgroundResource(MResource.getIdentifier(instance, "drawable", "a_sdk_bt_in_gray"));
					submit.setTextColor(MResource.getColorInt(instance, "yxf_sdk_white"));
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

	@Override
	public void onClick(View v) {
		// View ids are resolved by name at runtime through MResource, so each branch looks its id
		// up again on every click.
		if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
			Intent intent = new Intent(instance, ForgetChoseActivity.class);
			instance.startActivity(intent);
			finish();
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "submit")) {
			final String user = username.getText().toString().trim();
			// The checks run in a fixed order: network, then empty name, then empty code, then
			// code length. For example, a named account with code "12345" gets the 4-digit
			// message.
			if (!NetworkImpl.isNetWorkConneted(instance)) {
				DialogUtil.toast(this, Tip.NET_WORSE);
			} else if (TextUtils.isEmpty(user)) {
				DialogUtil.toast(this, Tip.USERNAME_EMPTY);
			} else if (TextUtils.isEmpty(et_code.getText())) {
				DialogUtil.toast(this, "请输入验证码");
			} else if (et_code.getText().length() != 4) {
				DialogUtil.toast(this, "请输入4位验证码");
			} else {
				DialogUtil.showDialog(instance, "正在查询，请稍候...");
				CollectData.getInstance().collect(instance, CollectData.FIND_PASSWORD, CollectData.FIND_PASSWORD_NEXT_STEP, user);
				// The code is read here on the UI thread and captured as a final value for the
				// pool Runnable.
				final String code = et_code.getText().toString();
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						new ForGetPasAsyTask(user, String.valueOf(commitKey),code).postExecute();
					}
				});
			}
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "tv_fresh")) {
			// Refresh swaps in a new key before reloading, so any code typed for the old image is
			// checked against the new key.
			commitKey = System.currentTimeMillis();
			String codeUrl = "https://sdkapi.example/sdkapi/captcha/getcode?commitKey=" + commitKey;
			LogUtil.getInstance(TAG).d(codeUrl);
			ImgUtil.onNetAcition(iv_code, codeUrl, 0);
		}

	}

	/**
	 * Sends username, captcha and commitKey as one JSON string and returns the parsed
	 * ForgetPasswdBean, or null.
	 */
	private class ForGetPasAsyTask extends AsyncTask<Void, Void, ForgetPasswdBean> {

		String user;
		String commitKey;
		String captcha;

		public ForGetPasAsyTask(String user,String commitKey,String captcha) {
			this.user = user;
			this.commitKey = commitKey;
			this.captcha = captcha;
		}

		@Override
		protected ForgetPasswdBean doInBackground(Void... params) {
			ForgetPasswdBean forgetPwd = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", user);
				json.put("code", captcha);
				json.put("commitKey", commitKey);
				// If building the JSON throws, forgetPwd stays null, and onPostExecute reports
				// that as a network problem.
				forgetPwd = GetDataImpl.getInstance(instance).ForGetPas(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return forgetPwd;
		}

		@Override
		protected void onPostExecute(ForgetPasswdBean result) {
			super.onPostExecute(result);
			try {
				// Dismissing is guarded so that a failure to close the dialog does not stop the
				// result from being handled.
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == null) {
				DialogUtil.toast(instance, Tip.NET_WORSE);
				return;
			} else {
				if (result.getCode()==0) {// 账号查询到绑定信息
					Intent intent = new Intent(instance, ForgetPwdPhoneActivity.class);
					// The username is re-read from the field, trimmed, rather than taken from the
					// task's own copy.
					intent.putExtra("username", username.getText().toString().trim());

					// A null or empty mobile or email becomes "", and the next screen treats "" as
					// absent.
					if ( TextUtils.isEmpty(result.getMobile()) )
						intent.putExtra("mobile", "");
					else
						intent.putExtra("mobile", result.getMobile());

					if ( TextUtils.isEmpty(result.getEmail()))
						intent.putExtra("email", "");
					else
						intent.putExtra("email", result.getEmail());

					startActivity(intent);
					instance.finish();
				}else{
					DialogUtil.toast(instance, result.getMessage());
				}
			}
		}

		public void postExecute() {
			// Uses the shared BaseNetTask executor when the config is 1, otherwise AsyncTask's
			// default execute().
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
		// After the default Back handling, the flow reopens ForgetChoseActivity rather than just
		// closing this screen.
		Intent intent = new Intent(instance, ForgetChoseActivity.class);
		instance.startActivity(intent);
		finish();
	}
	

}
