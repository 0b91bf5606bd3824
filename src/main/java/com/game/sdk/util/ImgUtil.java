/*
 * Both methods pass their arguments unchanged to the static methods of the same name in
 * ShowLoginAnimDialog, so the loading, threads and callbacks are those of that class.
 */
package com.game.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

/**
 * 网络图片加载: 内存缓存 -> 本地缓存 -> 网络(经 GetDataImpl.toServer 打开), 由 ShowLoginAnimDialog 中的实现完成
 */
public class ImgUtil {

    /**
     * 把url的图片显示到imageview上, ratio 为本地缓存的缩小倍数(0 不缩小)
     */
    public static void onNetAcition(final ImageView imageview, final String url, int ratio) {
        ShowLoginAnimDialog.onNetAcition(imageview, url, ratio);
    }

    /**
     * 在子线程下载图片, 成功时在该子线程回调(空url或下载失败时不回调)
     */
    public static void getBitmap4UrlCon(final String url, final ShowLoginAnimDialog.OnGetBitmapCallBack callBack,
                                        final Context context, final int ratio) {
        ShowLoginAnimDialog.getBitmap4UrlCon(url, callBack, context, ratio);
    }
}
