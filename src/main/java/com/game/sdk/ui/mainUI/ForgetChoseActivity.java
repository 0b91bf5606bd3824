/*
 * Lets the user choose how to recover the password for the account name typed on this screen.
 * Phone recovery opens ForgetPwdActivity with the typed name and closes this screen. Email
 * recovery checks the network and the name, shows a progress dialog and runs ForGetPasByEmailTask.
 * That task posts the name and, on success, toasts the server message and returns to login after
 * one second. The close icon and the back key both start LoginActivity anew before this screen
 * finishes.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码方式选择: 手机找回进入图形验证码页(ForgetPwdActivity, 之后是短信验证码页
 * ForgetPwdPhoneActivity); 邮箱找回把重置邮件发到账号绑定的邮箱。
 */
public class ForgetChoseActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "-----ForgetChoseActivity-----";
	private Activity instance;
	private EditText username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDKApi.setOrientation(this);// 设置横竖屏
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_forget_chose"));
		instance = this;
		GameSDKApi.getInstance(instance).getWindow(instance, 20);
		username = (EditText) findViewById(MResource.getIdentifier(instance, "id", "username"));
		findViewById(MResource.getIdentifier(instance, "id", "iv_finish")).setOnClickListener(this);
		findViewById(MResource.getIdentifier(instance, "id", "btn_forget_phone")).setOnClickListener(this);
		findViewById(MResource.getIdentifier(instance, "id", "btn_forget_email")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name is read and trimmed on every click, even for the close icon, so input made only
		// of spaces counts as empty.
		String user = username.getText().toString().trim();
		// View ids are resolved by name through MResource at click time rather than through R
		// constants.
		if (v.getId() == MResource.getIdentifier(instance, "id", "iv_finish")) {
			backToLogin();
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_forget_phone")) {
			// Phone recovery checks neither the name nor the network here. The typed name,
			// possibly empty, is handed on.
			Intent intent = new Intent(instance, ForgetPwdActivity.class);
			intent.putExtra("username", user);
			startActivity(intent);
			finish();
		} else if (v.getId() == MResource.getIdentifier(instance, "id", "btn_forget_email")) {
			// The network is checked before the name, so with no network the empty-name message is
			// never shown.
			if (!NetworkImpl.isNetWorkConneted(instance)) {
				DialogUtil.toast(instance, Tip.NET_WORSE);
			} else if (TextUtils.isEmpty(user)) {
				DialogUtil.toast(instance, Tip.USERNAME_EMPTY);
			} else {
				// This progress dialog is closed in onPostExecute whatever the result.
				DialogUtil.showDialog(instance, "正在发送找回邮件...");
				new ForGetPasByEmailTask(user).postExecute();
			}
		}
	}

	private void backToLogin() {
		// Starts a fresh login screen and then finishes, so back navigation never returns here.
		LoginActivity.jump(instance);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key is redirected to the login screen instead of simply finishing this one.
		backToLogin();
	}

	private class ForGetPasByEmailTask extends AsyncTask<Void, Void, ResultCode> {

		private String user;

		ForGetPasByEmailTask(String user) {
			this.user = user;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			// Stays null if building the JSON fails, which onPostExecute then reports as a network
			// problem.
			ResultCode result = null;
			try {
				JSONObject json = new JSONObject();
				json.put("username", user);
				LogUtil.getInstance(TAG).d("通过邮箱找回密码-----object = " + json);
				result = GetDataImpl.getInstance(instance).ForGetPasByEmail(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			DialogUtil.dismissDialog();
			// null covers both a failed request and a JSON error, and a code of 0 is success. Any
			// other code shows the server message and keeps the user on this screen.
			if (result == null) {
				DialogUtil.toast(instance, Tip.NET_WORSE);
			} else if (result.code == 0) {
				DialogUtil.toast(instance, result.message);
				// 提示停留1秒后回到登录页
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backToLogin();
					}
				}, 1000);
			} else {
				DialogUtil.toast(instance, result.message);
			}
		}

		public void postExecute() {
			// A value of 1 selects the shared BaseNetTask executor. Any other value uses the
			// default executor.
			if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {// AsyncTask线程池配置
				executeOnExecutor(BaseNetTask.TASK_EXECUTOR);
			} else {
				execute();
			}
		}
	}
}
