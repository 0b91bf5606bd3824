/*
 * Keeps a process-wide text log of role-report requests and results, and shows it while this
 * activity is open. Lines build up in a static StringBuilder that is never cleared. append
 * refreshes the visible TextView through sShowing. onCreate sets sShowing, and onDestroy clears it
 * only if it still points to the same instance.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.sdk.domain.RoleResult;
import com.game.sdk.util.MResource;

/**
 * 调试信息页: 显示角色信息上报的请求内容和结果。setInfo 在主线程调用, 页面打开时即时刷新。
 */
public class GetInfoActivity extends Activity {

	private static final StringBuilder INFO = new StringBuilder();
	private static GetInfoActivity sShowing;
	private TextView tv_info;

	public static void setInfo(String info) {
		append(info);
	}

	public static void setInfo(RoleResult result) {
		// A null result adds no line.
		if (result != null) {
			append("提交用户角色信息结果-----code = " + result.getCode() + ", msg = " + result.getMsg());
		}
	}

	private static void append(String line) {
		INFO.append(line).append('\n');
		if (sShowing != null) {
			// Only the registered, open instance is refreshed. Without one the line is kept for
			// the next onCreate.
			sShowing.tv_info.setText(INFO);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_get_info"));
		tv_info = (TextView) findViewById(MResource.getIdentifier(this, "id", "tv_info"));
		tv_info.setText(INFO);
		sShowing = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance registered when an older one is destroyed
		// after the newer one was created.
		if (sShowing == this) {
			sShowing = null;
		}
	}
}
