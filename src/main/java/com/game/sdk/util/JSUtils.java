/*
 * Keeps the float-button flag in the shared CONFIG preferences and shows a forced-logout notice.
 * The getter and setter use the same key, so a value stored by setFloatStatus is what
 * getFloatStatus returns. The dialog method can be called from any thread because it moves to the
 * UI thread itself.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.game.sdk.ui.dialog.GeneralDialog;

/**
 * 网页(JS)与SDK共用的状态和操作: 浮标是否可显示(config 中的 canshowfloat), 防沉迷下线提示
 */
public class JSUtils {

    private static final String TAG = "-----JSUtils-----";

    public static boolean getFloatStatus(Context context) {
        // Defaults to true, so the float button may show until something stores false.
        return context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE)
                .getBoolean(Constants.CANSHOWFLOAT, true);
    }

    public static void setFloatStatus(Context context, boolean canShow) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getFloatStatus already sees it.
        context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.CANSHOWFLOAT, canShow).apply();
    }

    /**
     * 防沉迷下线提示框(只有一个确定按钮)
     */
    public static void LoginOutDialog(final Activity activity) {
        // A finishing activity can no longer show a dialog, so the notice is dropped and only
        // logged.
        if (activity == null || activity.isFinishing()) {
            LogUtil.getInstance(TAG).e("下线提示: activity 不可用");
            return;
        }
        // runOnUiThread runs at once when already on the UI thread and otherwise posts, so callers
        // on a web or worker thread are handled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GeneralDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setContent("您已被强制下线，请重新登录")
                        .setSingleText("确定")
                        .setClickListener(new GeneralDialog.OnClickListener() {
                            @Override
                            public void onClick(GeneralDialog dialog, View widget, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
