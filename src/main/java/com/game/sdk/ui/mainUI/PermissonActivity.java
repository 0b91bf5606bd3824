/*
 * Requests the runtime permissions passed in the needRequest extra, and stores in the config
 * preferences whether the system can still ask for them. A missing or empty list just finishes. A
 * stored permission_status of false skips the request and opens this app's settings page.
 * Otherwise requestPermissions runs, and onRequestPermissionsResult writes the new status and
 * finishes.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.game.sdk.util.LogUtil;

import java.util.ArrayList;

/**
 * 权限申请页(PermissionHelper 在用户同意说明弹窗后打开): 申请 needRequest 中的权限。
 * 权限被拒绝且系统不再弹出申请时记下 permission_status=false, 说明弹窗下次改为"去设置",
 * 此页再次打开时直接进入应用设置页。
 */
public class PermissonActivity extends Activity {

	private static final String TAG = "PermissonActivity";
	private static final int REQUEST_CODE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> needRequest = getIntent().getStringArrayListExtra("needRequest");
		// fromLogin is only logged here.
		boolean fromLogin = getIntent().getBooleanExtra("fromLogin", false);
		LogUtil.getInstance(TAG).d("needRequest = " + needRequest + ", fromLogin = " + fromLogin);
		if (needRequest == null || needRequest.isEmpty()) {
			finish();
			return;
		}
		// A missing key defaults to true, so the first run always requests normally.
		if (!getConfig().getBoolean("permission_status", true)) {
			// 用户已拒绝且不再询问, 只能到设置页打开
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", getPackageName(), null));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A failure to open settings is only logged. The screen finishes either way.
			try {
				startActivity(intent);
			} catch (Exception e) {
				LogUtil.getInstance(TAG).e("无法打开设置页: " + e.getMessage());
			}
			finish();
			return;
		}
		ActivityCompat.requestPermissions(this, needRequest.toArray(new String[0]), REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE) {
			boolean status = true;
			// Loops over the shorter of the two arrays. An empty result, such as an interrupted
			// request, leaves status true.
			for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
				// A denied permission for which the system no longer shows a rationale makes the
				// status false. A denial that can still be asked again leaves it true. For
				// example, CAMERA denied with never-ask and LOCATION granted gives false.
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED
						&& !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					status = false;
				}
			}
			LogUtil.getInstance(TAG).d("permission_status = " + status);
			getConfig().edit().putBoolean("permission_status", status).apply();
		}
		// finish runs for any request code, so this screen never stays open after a result.
		finish();
	}

	private SharedPreferences getConfig() {
		return getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
