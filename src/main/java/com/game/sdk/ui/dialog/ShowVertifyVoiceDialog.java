/*
 * Asks the user to confirm sending a voice verification code. The no button only closes the
 * dialog. The yes button closes it and then calls sendVerify on the listener, if one was given.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.MResource;

/**
 * 语音验证码弹窗: 用户确认后由 SendVerifyListener 发送语音验证码
 */
public class ShowVertifyVoiceDialog extends Dialog {
	Context mContext;
	public int shut = 0;
	private SendVerifyListener sendVerifyListener;

	/**
	 * A shut of 0 keeps outside taps from closing the dialog.
	 */
	public ShowVertifyVoiceDialog(Context context, int themeResId, int shut, Activity acontext, SendVerifyListener sendVerifyListener) {
		super(context, themeResId);
		this.mContext = context;
		this.shut = shut;
		this.sendVerifyListener = sendVerifyListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_vertify_voice"));
		if (shut == 0) {
			// Any non-zero shut keeps the default, where an outside tap cancels the dialog without
			// calling the listener.
			setCanceledOnTouchOutside(false);
		}
		findViewById(MResource.getIdentifier(mContext, "id", "btn_no")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(MResource.getIdentifier(mContext, "id", "btn_yes")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs first, so the dialog closes even when no listener was passed.
				dismiss();
				if (sendVerifyListener != null) {
					sendVerifyListener.sendVerify();
				}
			}
		});
	}
}
