/*
 * Offers to download an APK from a given url, using the activity's full dimensions for its window.
 * "No" dismisses the dialog and calls GameSDKApi LoginOut(true). "Yes" dismisses it and picks a
 * download route. When method is "0", a storage-permission check chooses between an in-app
 * download through GetDataImpl.downloadAPK and a browser download. Any other method value goes
 * straight to the browser download.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

public class ShowDownApkDialog extends Dialog {
	Context mContext;
	Activity mAcontext;
	Button btn_no, btn_yes;
	String url;
	/**
	 * A value of 0 turns off cancel-on-outside-touch in onCreate, and any other value keeps the
	 * Dialog default. The field is public, so it counts if it is changed before the dialog is
	 * shown.
	 */
	public int shut = 0;
    /**
     * Only the exact string "0" selects the in-app download path; any other value, including null,
     * takes the browser path.
     */
    public String method;

	private final static String TAG = "-----ShowVertifyDialog-----";
	
	/**
	 * This constructor leaves mAcontext, url and method null and shut at 0.
	 */
	public ShowDownApkDialog(@NonNull Context context) {
		super(context);
		this.mContext = context;
	}
	
	public ShowDownApkDialog(@NonNull Context context, @StyleRes int themeResId, int shut, Activity acontext, String url, String method) {
		super(context, themeResId);
		this.mContext = context;
		this.shut = shut;
		this.mAcontext = acontext;
		this.url = url;
        this.method = method;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no context the dialog only logs. It sets no content view and wires no buttons.
		if (mContext == null) {
			LogUtil.getInstance(TAG).d("onCreate" + TAG + "========= ");
		} else {
			setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_downapk"));
			if ( shut == 0) {
				setCanceledOnTouchOutside(false);
			}

			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// Width and height come from the activity passed as acontext, not from the dialog's
			// own context.
			params.width = DimensionUtil.getWidth(mAcontext);
			params.height = DimensionUtil.getHeight(mAcontext);
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			
			btn_no = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_no"));
			btn_yes = (Button) findViewById(MResource.getIdentifier(mContext, "id", "btn_yes"));
			
			btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before logout is requested on the SDK instance bound
                    // to the activity.
                    dismiss();
                    GameSDKApi.getInstance(mAcontext).LoginOut(true);
                }
            });
			
			btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    // For method "0", the browser is used when WRITE_EXTERNAL_STORAGE is not
                    // granted and Util.hasRequestStorePermission returns true for
                    // Util.getStorePath(). Otherwise the APK is downloaded in-app.
                    if ("0".equals(method)) {
	                    //文件存储权限
	                    if (ContextCompat.checkSelfPermission(mAcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
	                            && Util.hasRequestStorePermission(Util.getStorePath())) {
	                        GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
	                    } else {
							// The target file is Constants.FILE_PATH_DOWN followed by
							// KeFuUtil.stringToMD5(url) and ".apk", so the local name is derived
							// from the url.
							String downAddress = Constants.FILE_PATH_DOWN + KeFuUtil.stringToMD5(url)+".apk";
							LogUtil.getInstance(TAG).d("downAddress : " +downAddress);
							// The same activity is passed for both of the last two arguments.
							GetDataImpl.getInstance(mContext).downloadAPK(url, downAddress, mAcontext, mAcontext);
	                    }
                    } else {
	                    GetDataImpl.getInstance(mContext).useBrowserDownApk(mContext, url);
                    }
                }
            });
		}
	}
}
