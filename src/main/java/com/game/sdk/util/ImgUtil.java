package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载: 内存缓存 -> 本地缓存 -> 网络(经 GetDataImpl.toServer 打开)
 */
public class ImgUtil {

    private static final String TAG = "-----ImgUtil-----";

    /**
     * 把url的图片显示到imageview上, ratio 为本地缓存的缩小倍数(0 不缩小)
     */
    public static void onNetAcition(final ImageView imageview, final String url, int ratio) {
        if (imageview == null || TextUtils.isEmpty(url)) {
            return;
        }
        Context context = imageview.getContext();
        Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmap != null) {
            imageview.setImageBitmap(bitmap);
            return;
        }
        Bitmap local = new BitmapCache().getBitmapFromLocal(url, context);
        if (local != null) {
            imageview.setImageBitmap(local);
        }
        getBitmap4UrlCon(url, new ShowLoginAnimDialog.OnGetBitmapCallBack() {
            @Override
            public void getBitmap(final Bitmap bitmap) {
                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                imageview.post(new Runnable() {
                    @Override
                    public void run() {
                        imageview.setImageBitmap(bitmap);
                    }
                });
            }
        }, context, ratio);
    }

    /**
     * 在子线程下载图片, 成功时在该子线程回调(空url或下载失败时不回调)
     */
    public static void getBitmap4UrlCon(final String url, final ShowLoginAnimDialog.OnGetBitmapCallBack callBack,
                                        final Context context, final int ratio) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(GetDataImpl.toServer(url)).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoInput(true);
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } else {
                        LogUtil.getInstance(TAG).e("图片下载失败 code = " + conn.getResponseCode() + ", url = " + url);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.getInstance(TAG).e("图片下载失败 " + url + " " + e);
                }
                if (bitmap != null) {
                    new BitmapCache().setBitmap2Local(url, bitmap, context, ratio);
                    if (callBack != null) {
                        callBack.getBitmap(bitmap);
                    }
                }
            }
        });
    }
}
