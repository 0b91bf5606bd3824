/*
 * Shows apk download progress as a bar plus a percentage text in a themed dialog. setProgress may
 * be called before or after onCreate. It stores the clamped value, and showProgress applies it
 * only once the views exist. onCreate calls showProgress itself, so a value set earlier appears as
 * soon as the dialog is built.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * 下载apk的进度弹窗
 */
public class ShowDowningDialog extends Dialog {
	Context mContext;
	public int shut = 0;
	private ProgressBar pb_downing;
	private TextView tv_downing;
	private int progress;

	private final static String TAG = "-----ShowDowningDialog-----";

	/**
	 * A shut of 0 keeps outside taps from closing the dialog.
	 */
	public ShowDowningDialog(Context context, int themeResId, int shut, Activity acontext) {
		super(context, themeResId);
		this.mContext = context;
		this.shut = shut;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downing"));
		if (shut == 0) {
			// Any non-zero shut keeps the default, where an outside tap cancels the dialog.
			setCanceledOnTouchOutside(false);
		}
		pb_downing = (ProgressBar) findViewById(MResource.getIdentifier(mContext, "id", "pb_downing"));
		tv_downing = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_downing"));
		showProgress();
	}

	/**
	 * @param progress 下载进度 0-100; 弹窗还未创建时先记下, 创建后显示
	 */
	public void setProgress(int progress) {
		// Clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		LogUtil.getInstance(TAG).d("progress = " + this.progress);
		showProgress();
	}

	private void showProgress() {
		// The views stay null until onCreate binds them, so earlier calls only store the value.
		if (pb_downing != null) {
			pb_downing.setProgress(progress);
			tv_downing.setText("正在下载 " + progress + "%");
		}
	}
}
