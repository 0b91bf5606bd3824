/*
 * Shows a confirm-exit dialog whose body is either a plain text panel or an ad image. The ad is
 * picked only when a user token is present and GameSDKApi reports the exit-ad switch on. The
 * constructor is private, so the static show method is the only way to build it. The two buttons
 * report the choice through OnExitCallBack, or finish the activity when no callback was given. In
 * ad mode a cached bitmap fills the image first, and a fetched PushBean later swaps in a network
 * image and a click target.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class ChooseExitDialog extends Dialog {
    private Activity mActivity;
    private OnExitCallBack callBack;
    private ImageView mImageView;
    boolean isLoggedIn;


    /**
     * Must run on the main thread because it builds and shows a Dialog at once.
     */
    @MainThread
    public static void show(Activity activity, OnExitCallBack callBack) {
        new ChooseExitDialog(activity, callBack).show();
    }

    private ChooseExitDialog(Activity activity, OnExitCallBack callBack) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        mActivity = activity;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout_id = MResource.getLayoutID(mActivity, "a_sdk_dialog_choose_exit");
        View view = LayoutInflater.from(mActivity).inflate(layout_id, null);
        setContentView(view);
        mImageView = (ImageView) view.findViewById(MResource.getIdentifier(mActivity, "id", "img"));
        //判断是否登录
        if (SDKAppService.yxfUserInfo != null && !TextUtils.isEmpty(SDKAppService.yxfUserInfo.getToken())) {
            isLoggedIn = true;
        }else {
            isLoggedIn =false;
        }
        //判断开关
        boolean showExitAd = GameSDKApi.getShowExitAd();
        // Exactly one of the two panels is made visible in either branch, so the layout's default
        // visibility never matters.
        if (isLoggedIn&&showExitAd){//登录后，并且有退出图片
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_txt")).setVisibility(View.GONE);
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_ad")).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_ad")).setVisibility(View.GONE);
            view.findViewById(MResource.getIdentifier(mActivity, "id", "yxf_show_txt")).setVisibility(View.VISIBLE);
        }
        view.findViewById(MResource.getIdentifier(mActivity, "id", "no")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // On cancel the dialog closes first, then the callback hears false; with no
                // callback nothing else happens.
                if (callBack != null) {
                    callBack.exit(false);
                }
            }
        });
        view.findViewById(MResource.getIdentifier(mActivity, "id", "yes")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Confirming with a callback logs the user out before telling the callback true,
                // so the game handles the exit in a logged-out state.
                if (callBack != null) {//切换帐号
                    GameSDKApi.getInstance(mActivity).LoginOut(false);
                    callBack.exit(true);
                } else {
                    // Without a callback the dialog ends the host activity itself, skipping finish
                    // if the activity is already finishing.
                    if (!mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }
            }
        });
        GameSDKApi.getInstance(mActivity).getDialogWindow(this, 20);
        if (isLoggedIn&&showExitAd){
            // The static bitmap is shown at once if present, so the image is not blank while the
            // exit URL request runs.
            if (GameSDKApi.sBitmap != null) {
                mImageView.setImageBitmap(GameSDKApi.sBitmap);
            }
            ExitGameTask.getExitUrl(mActivity, new ExitGameTask.GetUrl() {
                @Override
                public void getUrl(final PushBean bean) {
                    // Only status 0 is acted on; any other status leaves the cached bitmap in
                    // place with no click handler on the image.
                    int status = bean.getPopStatus();
                    switch (status){
                        case 0:
                            final int linkType = bean.getData().getLinkType();
                            // The image view and its listener are touched only inside a runnable
                            // posted with runOnUiThread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final String linkUrl = bean.getData().getLinkUrl();
                                    String imageUrl = bean.getData().getIcon();
                                    ImgUtil.onNetAcition(mImageView,imageUrl,0);
                                    mImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // An empty link makes the image click do nothing;
                                            // otherwise it jumps, closes the dialog, stores the
                                            // popup id in the shared static and starts a click
                                            // report task.
                                            if (!TextUtils.isEmpty(linkUrl)){
                                                JumpKit.jump(mActivity,linkType,linkUrl);
                                                dismiss();
                                                SDKAppService.popup_id = bean.getData().getId();
                                                new ClickPopupTask(mActivity).postExecute();
                                            }
                                        }
                                    });
                                }
                            });
                            break;
                    }
                }
            });
        }
    }
}
