/*
 * Checks and requests the runtime permissions listed in Util.permissions. checkPermission reports
 * whether all are granted. requestPermission collects the missing ones and shows
 * RequestPermissionDialog to explain them. On confirmation it starts PermissonActivity with that
 * list and the fromLogin flag.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.mainUI.PermissonActivity;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Set only by the constructor; the no-argument form leaves it false. It is passed to
     * PermissonActivity as an extra.
     */
    private boolean fromLogin;

    private static final String TAG = "PermissionHelper";

    public PermissionHelper() {
    }

    public PermissionHelper(boolean isLogin) {
        fromLogin = isLogin;
    }

    /**
     * @return 返回true表示权限均已获取
     * 检测剩余权限
     */
    public boolean checkPermission(Activity activity) {
        // Stops at the first permission not granted; an empty list yields true.
        for (String permission : Util.permissions) {
            int result = ActivityCompat.checkSelfPermission(activity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    public void requestPermission(final Activity activity, final RequestPermissionDialog.RequestPermissionCallback callback) {
        //筛选出未获得权限, 申请把这些权限
        final ArrayList<String> needRequest = new ArrayList<>();
        // The missing list is built once, when the dialog is created, and the dialog is shown even
        // if the list ends up empty.
        for (String permission : Util.permissions) {
            int result = ActivityCompat.checkSelfPermission(activity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        //弹框提示权限说明
        RequestPermissionDialog dialog = new RequestPermissionDialog(activity, new RequestPermissionDialog.RequestPermissionCallback() {
            @Override
            public void onOpen() {
                // The caller's callback, which may be null, is notified before PermissonActivity
                // is started.
                if (null != callback) {
                    callback.onOpen();
                }
                //打开权限申请页
                onRequestPermission(activity, needRequest);
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        }, needRequest);
        dialog.show();
    }

    /**
     * 打开PermissonActivity申请权限
     */
    private void onRequestPermission(Activity activity, ArrayList<String> needRequest) {
        LogUtil.getInstance(TAG).d("\u8fdb\u5165\u6743\u9650\u7533\u8bf7..." + needRequest.toString());
        Intent intent = new Intent(activity, PermissonActivity.class);
        // The extra keys "needRequest" and "fromLogin" are the contract with PermissonActivity.
        intent.putStringArrayListExtra("needRequest", needRequest);
        intent.putExtra("fromLogin", fromLogin);
        activity.startActivity(intent);
    }

}
