/*
 * Shows a full-screen login animation in place of the login form. The dialog displays the stored
 * username and spins a circle, swaps to a second layout after 3500 ms, and 1500 ms later dismisses
 * itself and reports LoginSuccess. Tapping the first layout during that window cancels the
 * timeline, clears the SDKAppService.isAutomatic and buffLogin flags, records a CollectData event
 * and opens the regular login UI. Static helpers load an image from a url in three steps: memory
 * cache, then local cache, then a background HTTP fetch. The fetched bitmap is posted back to the
 * ImageView and added to the memory cache.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 不显示登录界面，只显示一个添加游戏的动画
 */
public class ShowLoginAnimDialog extends Dialog {
    Context mContext;
    /**
     * The GameSDKApi calls use this activity; the one-argument constructor leaves it null.
     */
    Activity mAcontext;
    RelativeLayout ll_login_anim1, ll_login_anim2;
    ImageView iv_img, iv_circle;
    TextView tv_name1, tv_name2;
    
    private final static String TAG = "-----ShowLoginAnimDialog-----";
    
    public ShowLoginAnimDialog(Context context, int themeResId, Activity acontext) {
        super(context, themeResId);
        this.mContext = context;
        this.mAcontext = acontext;
    }
    
    public ShowLoginAnimDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no context nothing is shown and no handler messages are queued, so LoginSuccess is
        // never reported from this dialog.
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("登录动画" + TAG + "========= ");
        } else {
            setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_login_anim"));
            setCanceledOnTouchOutside(false);
    
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Both dimensions are set to MATCH_PARENT so the animation covers the whole window.
            params.height      = WindowManager.LayoutParams.MATCH_PARENT;
            params.width       = WindowManager.LayoutParams.MATCH_PARENT;
            
            getWindow().setAttributes(params);
            
            ll_login_anim1 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim1"));
            ll_login_anim2 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim2"));
            
            iv_img = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_img"));
            iv_circle = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_circle"));
            
            tv_name1 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name1"));
            tv_name2 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name2"));
            
            ll_login_anim1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null token removes every pending message, both the layout swap (0) and the
                    // finish step (1), so neither the second layout nor LoginSuccess fires after
                    // the user switches accounts.
                    handler.removeCallbacksAndMessages(null);

                    // These static flags are cleared before the login UI opens and before the
                    // dialog is dismissed.
                    SDKAppService.isAutomatic = false;
                    SDKAppService.buffLogin = false;
                    CollectData.getInstance().collect(getContext(), CollectData.LOGIN, CollectData.LOGIN_ANIM_SWITCH,null);
                    GameSDKApi.getInstance(mAcontext).showUiLogin();
                    dismiss();
                }
            });
    
            iv_img.setImageResource(MResource.getIdentifier(mContext, "drawable", "a_sdk_user_icon"));
            // SDKAppService.yxfUserInfo must already be set here, and the same username fills both
            // layouts so the swap keeps the name.
            tv_name1.setText(SDKAppService.yxfUserInfo.username);
            tv_name2.setText(SDKAppService.yxfUserInfo.username);
            iv_circle.startAnimation(rotaAnimation());
    
            // Timeline: layout 1 appears at 0 ms, layout 2 at 3500 ms, and at 5000 ms the dialog
            // closes and LoginSuccess runs.
            handler.sendEmptyMessageDelayed(0, 3500);
        }
    }
    
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the dialog, and this field
     * initializer runs during construction, so the dialog must be constructed on a thread with a
     * Looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ll_login_anim1.setVisibility(View.GONE);
                    ll_login_anim2.setVisibility(View.VISIBLE);
                    // Message 1 is queued only after message 0 has run, so the finish step always
                    // follows the swap by 1500 ms.
                    handler.sendEmptyMessageDelayed(1, 1500);
                    break;
                case 1:
                    dismiss();
                    // LoginSuccess receives the activity, the value 2 and the shared
                    // SDKAppService.logincallBack.
                    GameSDKApi.getInstance(mAcontext).LoginSuccess(mAcontext, 2,  SDKAppService.logincallBack);
                    break;
                default :
                    // Returning false for other codes lets the Handler fall back to its own
                    // handleMessage.
                    return false;
            }
            return true;
        }
    });
    
    /**
     * Each call returns a new animation that turns 0 to 355 degrees around the view's centre in
     * 888 ms, with linear speed, restarting forever until it is cleared.
     */
    public static Animation rotaAnimation() {
        RotateAnimation ra = new RotateAnimation(0.0f, 355.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());    //设置插值器
        ra.setDuration(888);   //设置动画持续周期
        ra.setRepeatCount(Animation.INFINITE);           //设置重复次数
        ra.setStartOffset(0);
        ra.setRepeatMode(Animation.RESTART);
        return ra;
    }
    
    //接口回调
    public interface OnGetBitmapCallBack{
        void getBitmap(Bitmap bitmap);
    }
    
    //根据url获取图片
    public static void onNetAcition(final ImageView imageview, final String url, int ratio){
        final Context context;
        // When there is no ImageView, a null context is passed to the local cache and the
        // downloader.
        if (imageview != null) {
            context = imageview.getContext();
        } else {
            context = null;
        }
        
        Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmap != null){
            if (imageview != null) {
                imageview.setImageBitmap(bitmap);
            }
        } else {
            //从本地获取
            Bitmap bitmap_local = new BitmapCache().getBitmapFromLocal(url,context);
            if (bitmap_local != null) {
                imageview.setImageBitmap(bitmap_local);
            }
            
            //从网络获取
            getBitmap4UrlCon(url, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    // The callback runs on the download thread, so the view update and cache
                    // insert are posted to the view's UI thread.
                    imageview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null){
                                if (imageview != null) {
                                    imageview.setImageBitmap(bitmap);
                                }
                                // The memory cache is keyed by the original url, not by the
                                // GetDataImpl.toServer form, which matches the lookup above.
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });
                }
            },context,ratio);
        }
    }
    
    /** 根据url下载图片 */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack callBack, final Context context,
                                        final int ratio) {
        // For a null or empty url no thread starts and the callback is never called.
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the request address goes through GetDataImpl.toServer; the caching
                        // keys keep the raw url.
                        URL imgUrl = new URL(GetDataImpl.toServer(url));
        
                        HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                        conn.setUseCaches(true);
                        conn.setDoInput(true);
                        conn.connect();
        
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // The decoded result is written to local storage before the null check,
                        // under the original url and ratio.
                        new BitmapCache().setBitmap2Local(url, bitmap, context, ratio);
                        is.close();
                        // The callback fires only for a decoded bitmap; a null decode or an
                        // IOException ends the thread with no callback at all.
                        if (bitmap != null){
                            callBack.getBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
