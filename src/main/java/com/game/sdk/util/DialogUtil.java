/*
 * Shows one loading dialog with a spinning image and a message, shared by all callers through
 * static fields. Every show goes through init, which raises the show counter and builds the dialog
 * only when none exists. dismissDialog or the dismiss listener clears the field, so the next show
 * builds a new one. toast and toastMsg show the dialog and schedule delayDismiss, which closes it
 * only if no other show happened in between. The style, layout and views are found by name through
 * MResource.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName DialogUtil
 * @Description dialog封装
 */
public class DialogUtil {
    public static boolean flag = false;
    private static Dialog dialog;
    private static ImageView iv_pd;
    private static final String TAG = "-----DialogUtil-----";
    private static TextView tv_msg;
    private static View view;
    /** Counts shows, so a toast's delayed dismiss leaves a dialog shown after it. */
    private static int shows;

    /**
     * Built with the context passed in when there is no dialog; it is dropped once dismissed or
     * cancelled, so the next show builds a new one with its own context.
     */
    private static void init(Context context) {
        // Raised even when the dialog already exists, so delayDismiss can detect any later show.
        shows++;
        if (dialog == null) {
            dialog = new Dialog(context, MResource.getIdentifier(context, "style", "YXFcustomDialog"));
            view = LayoutInflater.from(context)
                    .inflate(MResource.getLayoutID(context, "a_sdk_dialog_loading"), null);
            iv_pd = view.findViewById(MResource.getIdentifier(context, "id", "iv_circle"));
            dialog.setCancelable(true);
            tv_msg = view.findViewById(MResource.getIdentifier(context, "id", "tv_msg"));
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clears the field only while it still refers to this dialog, so dismissing an
                    // older dialog never drops a newer one.
                    if (dialog == d) {
                        dialog = null;
                    }
                }
            });
        }
    }

    public static void showDialog(Context context, String msg) {
        try {
            init(context);
            // When the dialog is already showing, only its text changes; cancelable and the
            // animation stay as they were.
            tv_msg.setText(msg);
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCancelable(false);
                iv_pd.startAnimation(rotaAnimation());
                dialog.show();
            }
        } catch (Exception e) {
            // Dropping the field makes the next show rebuild the dialog; the view fields keep
            // their old values until then.
            dialog = null;
            LogUtil.getInstance(TAG).business("显示加载条崩溃");
        }
    }

    /**
     * Unlike the other overloads, this one has no try/catch, so an exception from init or show
     * reaches the caller.
     */
    public static void showDialog(Context ctx, boolean cancelable, String msg) {
        init(ctx);
        tv_msg.setText(msg);
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCancelable(cancelable);
            iv_pd.startAnimation(rotaAnimation());
            dialog.show();
        }
    }

    public static void showDialog(Context context, boolean isShowTextView, boolean isShowImage, String msg) {
        try {
            init(context);
            // These visibilities stay on the shared views for later shows of the same dialog,
            // because the other overloads do not reset them.
            tv_msg.setVisibility(isShowTextView ? View.VISIBLE : View.GONE);
            iv_pd.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
            tv_msg.setText(msg);
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCancelable(false);
                iv_pd.startAnimation(rotaAnimation());
                dialog.show();
            }
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("显示加载条崩溃");
        }
    }

    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                iv_pd.clearAnimation();
                // Dropping the reference makes the next show build a new dialog with that call's
                // context.
                dialog = null;
            }
        } catch (Exception e) {
            dialog = null;
            LogUtil.getInstance(TAG).business("关闭加载条崩溃");
        }
    }

    public static void delayDismiss(int millis) {
        // Snapshot of the counter. A toast taken at shows 3, followed by another show that raises
        // it to 4, finds 3 != 4 after 1500 ms, so the dialog stays up.
        final int shown = shows;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown == shows) {
                    DialogUtil.dismissDialog();
                }
            }
        }, millis);
    }

    /***
     * 显示默认的Toast
     */
    public static void toast(final Context context, String msg) {
        showDialog(context, msg);
        delayDismiss(1500);
    }

    /***
     * 显示默认的Toast
     */
    public static void toastMsg(final Context context, boolean isShowTextView, boolean isShowImage, String msg) {
        showDialog(context, isShowTextView, isShowImage, msg);
        delayDismiss(1500);
    }


    public static Animation rotaAnimation() {
        // Rotates from 0 to 355 degrees around the view's centre every 888 ms, restarting forever.
        RotateAnimation animation = new RotateAnimation(0f, 355f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(888);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(0);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }

    /**
     * False when no dialog exists.
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
