/*
 * Hosts LoginPwdFragment in a container and lets the fragment hide or show that container through
 * ILoginOperate, as during automatic login. Neither the back key nor an outside tap closes the
 * screen.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * 账号密码登录页: 承载 LoginPwdFragment; 自动登录时由 fragment 隐藏布局
 */
public class LoginActivity extends FragmentActivity implements ILoginOperate {

	private static final String TAG = "-----LoginActivity-----";

	private View mContainer;

	public static void jump(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.getInstance(TAG).d("onCreate");
		GameSDKApi.setOrientation(this);// 设置横竖屏
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_login"));
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
		int containerId = MResource.getIdentifier(this, "id", "a_sdk_login_container");
		mContainer = findViewById(containerId);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(containerId, new LoginPwdFragment())
					.commit();
		}
	}

	@Override
	public void setLayoutVisible(boolean visible) {
		// INVISIBLE hides the container but keeps its layout space.
		mContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 登录是必经步骤, 返回键不关闭登录页(同小号页)
	 */
	@Override
	public void onBackPressed() {
	}
}
