/*
 * Moves the user from the SDK to other screens or apps: it launches the BUFF app by package name,
 * opens H5 pages in FloatWebActivity, and starts deep-link URIs. jump dispatches on a numeric link
 * type. Type 5 goes through jumpBuffWithScheme, which may start PermissionHelper's request flow
 * instead of jumping.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.game.sdk.ui.mainUI.FloatWebActivity;

import java.util.List;

public class JumpKit {

    // 打开buff app
    public static void openBuffApp(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Each call scans the full installed-package list; when BUFF is absent, only a toast is
        // shown.
        if (isBuffAvailable(context)) {
            Intent intent = packageManager.getLaunchIntentForPackage(Constants.BUFF_PACKAGE_NAME);
            context.startActivity(intent);
        } else {
            DialogUtil.toast(context, "\u6ca1\u6709\u5b89\u88c5buff\u5e94\u7528app");
        }
    }

    public static boolean isBuffAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals(Constants.BUFF_PACKAGE_NAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void jump(Activity act, int linkType, String url) {
        switch (linkType) {
            // Types 2, 3 and 4 share one path: url is treated as a path appended to a fixed portal
            // host, with the page not centred. A null activity does nothing. Types outside 2 to 6
            // are ignored.
            case 2:
            case 3:
            case 4: // 内置H5页面
                if (act != null) {
                    FloatWebActivity.Settings portalSetting = FloatWebActivity.Settings.create().isCenter("false");
                    FloatWebActivity.jump(act, "https://sdk.portal.example" + url, portalSetting, true);
                }
                break;
            case 5: // 打开BUFF
                jumpBuffWithScheme(act, url);
                break;

            // Type 6 passes url unchanged with orientation "s", and false as the last jump
            // argument instead of true.
            case 6: // H5外部链接
                FloatWebActivity.Settings setting = FloatWebActivity.Settings.create()
                        .orientation("s");
                FloatWebActivity.jump(act, url, setting, false);
                break;
            default:
                break;
        }
    }

    /**
     * 通过scheme打开BUFF，权限不全时先申请权限
     */
    public static void jumpBuffWithScheme(final Activity context, final String uri) {
        PermissionHelper permissionHelper = new PermissionHelper(false);
        // When a permission is missing and storage permission is needed, only the request flow
        // starts and no jump happens, so the caller must trigger it again. Missing permissions
        // that do not need storage still go on to the jump.
        if (!permissionHelper.checkPermission(context) && Util.hasRequestStorePermission(Util.getStorePath())) {
            //权限未全部获取且需要存储权限时，申请权限
            permissionHelper.requestPermission(context, null);
        } else {
            // If BUFF is not installed, this returns silently, with no toast as openBuffApp shows.
            if (isBuffAvailable(context)) {
                jumpAppWithScheme(context, uri);
            }
        }
    }

    /**
     * 通过scheme跳转到第三方app
     */
    public static void jumpAppWithScheme(Activity activity, String uri) {
        if (activity != null) {
            try {
                // The uri is parsed as an intent: URI. Adding BROWSABLE and clearing the component
                // leaves the target to system resolution. Any parse or start failure is printed
                // and swallowed.
                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
