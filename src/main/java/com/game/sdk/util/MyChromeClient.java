/*
 * Answers web page file inputs by opening a system chooser, with a camera entry when a pictures
 * folder exists. The pending page callback is kept in a static field (UploadMsg for the older
 * entry point, UploadMsg2 for onShowFileChooser) so the activity that gets the result can answer
 * it. Each new request first answers the older one in the same field with null.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.sdk.provider.GameFileProvider;

import java.io.File;

/**
 * WebView 的 ChromeClient: 处理网页里的文件选择(图片上传), 选择结果在
 * FloatWebActivity.onActivityResult 中通过 UploadMsg / UploadMsg2 回传给网页
 */
public class MyChromeClient extends WebChromeClient {

    private static final String TAG = "-----MyChromeClient-----";

    /** 文件选择的请求码, 与 FloatWebActivity.onActivityResult 一致 */
    public static final int FILE_CHOOSER_REQUEST = 5173;

    /** 旧版 WebView (5.0 以下) 的回调 */
    public static ValueCallback<Uri> UploadMsg;
    /** 5.0 及以上的回调 */
    public static ValueCallback<Uri[]> UploadMsg2;
    /** 拍照时照片保存的路径, 拍照返回的 data 为空时用它 */
    public static String mCameraFilePath;

    private Activity mActivity;

    public MyChromeClient(Activity activity) {
        mActivity = activity;
    }

    // Android 4.1+ (隐藏方法, 由旧版 WebView 反射调用)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answering the earlier callback with null ends that request before this one takes its
        // place.
        if (UploadMsg != null) {
            UploadMsg.onReceiveValue(null);
        }
        UploadMsg = uploadMsg;
        startChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // 上一次的选择还没返回时先结束它, 否则网页不会再次触发选择
        if (UploadMsg2 != null) {
            UploadMsg2.onReceiveValue(null);
        }
        UploadMsg2 = filePathCallback;
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        startChooser(types != null && types.length > 0 ? types[0] : null);
        // Returning true tells WebView that this client will deliver the result through
        // filePathCallback itself.
        return true;
    }

    private void startChooser(String acceptType) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(acceptType == null || acceptType.isEmpty() ? "image/*" : acceptType);

        Intent chooser = Intent.createChooser(pick, "选择文件");
        Intent camera = cameraIntent();
        if (camera != null) {
            // The camera intent is offered as an extra entry beside the apps that handle
            // GET_CONTENT.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            mActivity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("无法打开文件选择: " + e.getMessage());
            // If no chooser can start, pending callbacks get null so the page is not left waiting.
            cancel();
        }
    }

    /** 拍照的 Intent, 照片写到 mCameraFilePath; 拿不到存储目录时不提供拍照 */
    private Intent cameraIntent() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        try {
            // Each chooser opening picks a new "<millis>.jpg" name and overwrites mCameraFilePath.
            File photo = new File(dir, System.currentTimeMillis() + ".jpg");
            mCameraFilePath = photo.getAbsolutePath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, GameFileProvider.getUriForFile(mActivity, photo));
            // The camera app writes through the provider Uri, so it needs write permission on it.
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return camera;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e("无法拍照: " + e.getMessage());
            // On failure no path is left behind for a photo that cannot be taken.
            mCameraFilePath = null;
            return null;
        }
    }

    /**
     * Answers whichever callbacks are pending with null and clears both fields, so the next
     * request starts from nothing.
     */
    private void cancel() {
        if (UploadMsg != null) {
            UploadMsg.onReceiveValue(null);
            UploadMsg = null;
        }
        if (UploadMsg2 != null) {
            UploadMsg2.onReceiveValue(null);
            UploadMsg2 = null;
        }
    }
}
