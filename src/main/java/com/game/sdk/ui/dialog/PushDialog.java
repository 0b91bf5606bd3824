/*
 * Shows a pushed popup described by a PushBean: a title, optional text, an optional network image
 * sized to its aspect ratio, and a close button. onCreate inflates the layout, then runs
 * bindingView, bindingData and settings in that order, because the latter two use the views the
 * first looks up. Tapping the content area jumps to the bean's link, marks it read and reports the
 * click once per dialog. A bean with closeable 0 leaves the user no way to close the popup and
 * sets the static isLock, which also stops the content tap from closing it.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class PushDialog extends Dialog {

    private static final String TAG = "-----登陆后弹窗-----";

    public static final String NO_URL = "_no_url"; // 无链接
    public static final String FREQUENCY_ONCE = "_once"; // 频率为一次性
    public static final String FREQUENCY_DAY = "_day"; // 频率为一天一次

    public Activity mActivity;
    private ViewGroup mView;
    private PushBean mPushBean;

    /**
     * Shared by all instances; settings sets it to true, and nothing in this class sets it back.
     */
    public static boolean isLock;

    private TextView mTitle;
    private ImageButton mExit;
    private TextView mContent;
    private ImageView mImageView;

    // 点击行为是否记录
    private boolean isRecord;


    public PushDialog(Activity activity, PushBean pushBean) {
        super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
        mActivity = activity;
        mPushBean = pushBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = (ViewGroup) LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_dialog_popup"), null);
        setContentView(mView);
        // 绑定view
        bindingView();
        // 页面数据绑定
        bindingData();
        // 页面设置
        settings();
    }

    public void settings() {
        Window window = this.getWindow();
        window.setWindowAnimations(MResource.getIdentifier(mActivity, "style", "SDKAnimation"));
        // 不可关闭则隐藏关闭按钮
        if (mPushBean.getData().getCloseable() == 0) {
            mExit.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            GameSDKApi.getInstance(mActivity).removeFloatView();
            isLock = true;
        }
    }

    public void bindingView() {
        mTitle = (TextView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "title"));
        mExit = (ImageButton) mView.findViewById(MResource.getIdentifier(mActivity, "id", "exit"));
        mContent = (TextView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "content"));
        mImageView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "img"));
        // 点击内容区域跳转并记录行为
        LinearLayout scrollView = (LinearLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "ll_scroll_content"));
        scrollView.setOnClickListener(readLogic());
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void bindingData() {
        // The content text and image are made visible only when their strings are non-empty;
        // otherwise they keep the layout's visibility.
        if (!mPushBean.getData().getPopContent().isEmpty()) {

            mContent.setVisibility(View.VISIBLE);
            mContent.setText(mPushBean.getData().getPopContent());
        }
        if (!mPushBean.getData().getPopImg().isEmpty()) {
            mImageView.setVisibility(View.VISIBLE);
            ImgUtil.getBitmap4UrlCon(mPushBean.getData().getPopImg(), new ShowLoginAnimDialog.OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    float picWidth = bitmap.getWidth();
                    float picHeight = bitmap.getHeight();
                    final ViewGroup.LayoutParams imageLP = mImageView.getLayoutParams();
                    // The height keeps the picture's aspect ratio at a width of 306 dp and is
                    // truncated to whole dp before conversion; a 600x400 bitmap gives 400/600*306
                    // = 204 dp.
                    imageLP.height = DimensionUtil.dip2px(mActivity, (int) (picHeight / picWidth * 306.0F));
                    // The new size and bitmap are applied through mTitle.post, so the view changes
                    // run from the UI thread's queue.
                    mTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            mImageView.setLayoutParams(imageLP);
                            mImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }, mActivity, 0);
        }
        mTitle.setText(mPushBean.getData().getPopTitle());
    }


    public View.OnClickListener readLogic() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap jumps and adds the read flag; only the first tap on a dialog sets
                // popup_id and starts the click task.
                JumpKit.jump(mActivity, mPushBean.getData().getLinkType(), mPushBean.getData().getLinkUrl());
                //记录阅读状态
                LoginPopupTask.addReadFlag(mActivity, mPushBean);
                //记录点击行为
                if (!isRecord) {
                    isRecord = true;
                    SDKAppService.popup_id = mPushBean.getData().getId();
                    new ClickPopupTask(mActivity).postExecute();
                }
                // 如果可关闭则点击后自动关闭已打开的弹窗，否则保持显示
                if (!isLock) {
                    dismiss();
                }
            }
        };
    }
}
