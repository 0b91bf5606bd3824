/*
 * Shows a web page in its own activity window, styled by a serializable Settings object that
 * travels in the launch intent. jump packs the url and Settings into an Intent; onCreate reads
 * them back, applies orientation and theme, inflates the layout, sizes the window, then configures
 * the WebView and loads the url. The WebViewClient passes weixin, mqqwpa and platformapi startApp
 * links to outside apps and sets isFinish. When the activity then resumes, a message delayed by
 * 2000 ms runs the page's onCheckOrder script if the window has focus. onDestroy reports a pay
 * result and handles the anti-addiction page closing, and onActivityResult returns file-chooser
 * picks to MyChromeClient's static callbacks.
 */
package com.game.sdk.ui.mainUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PayResult;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImageFilePath;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MyChromeClient;

import java.io.File;
import java.io.Serializable;

/**
 * <b>desc:</b> 悬浮框webview <br>
 */
public class FloatWebActivity extends Activity {

	private String url;
	private static final String TAG = "-----FloatWebActivity-----";
	private TextView mTitle;
	private ImageView mBack_close;
	/**
	 * Same object as this, set at the start of onCreate and passed wherever a Context or Activity
	 * is needed.
	 */
	private Activity instance;
	private Settings mSettings;

	private static final String ROUTER_ADDICTION = "/anti/addiction";
	/**
	 * Mirrors window focus from onWindowFocusChanged, so the delayed script call only runs while
	 * this window is in front.
	 */
	private boolean hasFocus = false;
	/**
	 * Set true after a link is handed to an outside app, and cleared only once the script call has
	 * run.
	 */
	private boolean isFinish = false; //是否设置 finish

	private RelativeLayout rl_wx;

	/**
	 * Static, so it is shared by every instance; onDestroy reads it and resets it to false in its
	 * else branch.
	 */
	public static boolean closeFromWebAtAddiction = false; //防沉迷的webActivity被用户关闭


	/**
	 * Handles message 1, which onResume posts with a 2000 ms delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Without focus nothing runs and isFinish stays true, so the next onResume posts
				// the message again.
				if(hasFocus){
					wv.loadUrl("javascript:onCheckOrder()");
					isFinish = false;
				}
				break;

			default:
				break;
			}
		}
	};
	private WebView wv;

	/**
	 *
	 * @param ctx Context
	 * @param url 需要加载的url
	 * @param settings 设置项目
	 * @param needMoreTask 是否需要重新开栈
	 */
	public static void jump(Activity ctx, String url, Settings settings,boolean needMoreTask) {
		Intent intent = new Intent(ctx,FloatWebActivity.class);

		// FLAG_ACTIVITY_NEW_TASK is added only when needMoreTask is true; otherwise the activity
		// starts in the caller's task.
		if (needMoreTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}
		intent.putExtra("url",url);
		// Settings is Serializable, so it goes in as a serializable extra and initdata reads it
		// back with getSerializableExtra.
		intent.putExtra("settings", settings);
		ctx.startActivity(intent);
	}
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.getInstance(TAG).d("onCreate");
		instance = this;
		
		// Must run before the switch: mSettings is null until initdata sets it, and initdata turns
		// a null orientation into "", because a switch on a null String throws.
		initdata();
		// "h" gives sensor landscape and "s" gives sensor portrait, each with a full-screen
		// no-title theme set before setContentView so it applies; any other value follows the
		// game's orientation.
		switch (mSettings.orientation) {
			case "h":// 横屏
				GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				break;
			case "s":// 竖屏
				GameSDKApi.setActRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				break;
			default:// 跟随游戏的横竖屏
				GameSDKApi.setOrientation(this);
				break;
		}
		setContentView(MResource.getLayoutID(instance,"a_sdk_activity_float_webview"));
		
		// Must come after setContentView, because the helper takes the first child of the content
		// frame.
		AndroidBug5497Workaround.assistActivity(this);

		initView();
		
		// Window sizing runs only for the default orientation; per the inline note, running it for
		// "h" or "s" would turn landscape into portrait.
		if(!TextUtils.equals("h", mSettings.orientation)&&!TextUtils.equals("s", mSettings.orientation)){//如果等于h和s 放外面会把横屏搞成竖屏
			changeWindow();
		}
		
		//当点击外部的时候finish掉界面
		setFinishOnTouchOutside(mSettings.canFinishTouchOutside);

    // Runs last because it needs wv from initView and ends by loading the url.
    initWebViewSetting();
	}

	/**
	 * Picks a GameSDKApi window method by isCenter: "true", "false" or "protocol". Any other value
	 * leaves the window unchanged. "protocol" also shows the rl_wx bar, so initView must have run
	 * first.
	 */
	private void changeWindow() {
		if ("true".equals(mSettings.isCenter)) {
			GameSDKApi.getInstance(instance).getWindow(instance,20);
		}
		if ("false".equals(mSettings.isCenter)) {
			GameSDKApi.getInstance(instance).getWebWindow(instance);
		}
		
		if("protocol".equals(mSettings.isCenter)){
			GameSDKApi.getInstance(instance).getHoldWindow(instance);
			rl_wx.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds views by resource name through MResource. The back or close icon gets a listener only
	 * in the "protocol" style (go back in history, else finish) or in portrait (always finish).
	 */
	private void initView() {
		mTitle = (TextView) findViewById(MResource.getIdentifier(instance,"id","tv_wx"));
		mBack_close = (ImageView) findViewById(MResource.getIdentifier(instance,"id","iv_wx"));
		wv = (WebView) findViewById(MResource.getIdentifier(instance,"id","wx"));
		rl_wx = (RelativeLayout) findViewById(MResource.getIdentifier(instance,"id","rl_wx"));

		if ("protocol".equals(mSettings.isCenter)) {
			mBack_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (wv != null) {
						if (wv.canGoBack()) {
							wv.goBack();
						} else {
							finish();
						}
					}
				}
			});
		} else if (TextUtils.equals(mSettings.orientation, "s")) {
			mBack_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		//竖屏
		if (TextUtils.equals(mSettings.orientation, "s")) {
			// In portrait the bar is shown with a light grey background and an empty title, which
			// onReceivedTitle fills in later.
			rl_wx.setVisibility(View.VISIBLE);
			rl_wx.setBackgroundColor(Color.parseColor("#EFEFEF"));
			mTitle.setText("");
			mTitle.setTextColor(MResource.getColorInt(instance, "yxf_sdk_black"));
			mBack_close.setImageResource(MResource.getIdentifier(instance,"drawable","a_sdk_left_close"));
		}
	}

	/**
	 * Expects the "settings" extra that jump puts in; the url may be null if the caller gave none.
	 */
	private void initdata() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		mSettings = (Settings) intent.getSerializableExtra("settings");
		if(mSettings.orientation==null){
			mSettings.orientation="";
		}

		LogUtil.getInstance(TAG).d(String.format("initdata: url = %s 设置参数 = %s", url,mSettings.toString()));
	}

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebViewSetting() {
        //api <= 21 then do nothing
        if (mSettings.isClip && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            wv.setClipToOutline(true);//裁剪
            wv.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline covers the whole view, with corners of 10dp converted to pixels
                    // for this screen.
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    //10dp圆角
                    outline.setRoundRect(rect, DimensionUtil.dip2px(instance,10));
                }
            });
        }
        // WebView timers are global to all WebViews in the process, so this undoes any pause made
        // elsewhere.
        wv.resumeTimers();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);// 打开网页时自动加载图片
        // App cache off plus LOAD_NO_CACHE means each load goes to the network; DOM storage stays
        // on for page scripts.
        wv.getSettings().setAppCacheEnabled(false);// 关闭应用程序缓存
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A fixed 100% text zoom keeps the system font size from resizing the page.
        wv.getSettings().setTextZoom(100);//设置文本不缩放
        // The page reaches this bridge as the JavaScript object "ix"; it also keeps a reference to
        // wv.
        IX ix = new IX(this);
        ix.setWebView(wv);
        wv.addJavascriptInterface(ix, "ix");//添加js桥接
        wv.setWebChromeClient(new MyChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces whatever initView put in the title bar.
                mTitle.setText(title);
            }
        });
        wv.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.getInstance(TAG).d("shouldOverrideUrlLoading url : " + url);
                if (url.startsWith("weixin://") || url.startsWith("mqqwpa://")) {
                    if (KeFuUtil.isWeixinAvilible(instance)) {
                        Intent intent_weixin = new Intent();
                        intent_weixin.setAction(Intent.ACTION_VIEW);
                        intent_weixin.setData(Uri.parse(url));
                        startActivity(intent_weixin);
                    	isFinish = true;
                    } else {

                        DialogUtil.toast(instance, "请先安装手机微信");
                    }
                    return true;
                } else if (parseScheme(url)) {
                    try {
                        if (KeFuUtil.checkAliPayInstalled(instance)) {
                            // URI_INTENT_SCHEME parses an intent: URI into an Intent. Adding
                            // CATEGORY_BROWSABLE and clearing the component makes it resolve by
                            // action and data, not by a component named in the URI.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            startActivity(intent);
                            isFinish =true;
                            return true;
                        } else {
                        	// When the app is missing, the page steps back in history, a toast
                        	// asks the user to install it, and the link is still marked handled.
                        	if (wv!=null)
                                wv.goBack();

                            DialogUtil.toast(instance, "请先安装手机支付宝");

                            return true;
                        }
                    } catch (Exception e) {
                        // If parsing or starting fails, control falls through to the host check
                        // below and returns false, so the WebView tries the link itself.
                        e.printStackTrace();
                    }
                }
                // Pages on this host also show the top bar, so the user has a close or back
                // control.
                if(url.contains("mclient.alipay.com")){
                	rl_wx.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        loadUrl();
	}

	private void loadUrl() {
		wv.loadUrl(url);
	}
	
	public boolean parseScheme(String url) {
		return url.contains("platformapi/startApp") 
				|| (Build.VERSION.SDK_INT>Build.VERSION_CODES.M&&url.contains("platformapi")&&url.contains("startApp"))
				|| url.contains("platformapi/startapp")
				|| (Build.VERSION.SDK_INT>Build.VERSION_CODES.M&&url.contains("platformapi")&&url.contains("startapp"));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.getInstance(TAG).d("hasFocus : "+hasFocus);
		this.hasFocus = hasFocus;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.getInstance(TAG).d("onResume");
		if(isFinish){
			// Each resume while isFinish is true posts another delayed check.
			mHandler.sendEmptyMessageDelayed(1, 2000);
		}
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. On the first page, canCancel false swallows
        // the key; otherwise Activity.onKeyUp handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (wv.canGoBack()){
                wv.goBack();
                return true;
            }else {
                if (!mSettings.canCancel){
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.getInstance(TAG).d("onDestroy");

        // When isPay is set, every destroy reports PayResult(0) to the static listener, whatever
        // the page did.
        if (mSettings.isPay && GameSDKApi.sOnPayStatusChanged != null){
            GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(0));
        }

        //监听防沉迷页面被关闭的时机
        if (!closeFromWebAtAddiction && url.contains(ROUTER_ADDICTION)){
            // 看板
            CollectData.getInstance().collect(GameSDKApi.getAcontext(), CollectData.ANTI_ADDICTION, CollectData.CLOSE_FROM_OUTSIDE, null);
            // Reached when the flag is unset and the url has the anti-addiction path. After the
            // close is recorded, LoginSuccess is called with 1 and the stored login callback.
            GameSDKApi.getInstance(instance).LoginSuccess(GameSDKApi.getAcontext(), 1, SDKAppService.logincallBack);
       }else {
            // Also reached when the url lacks the path; the reset makes the flag count for one
            // destroy only.
            closeFromWebAtAddiction = false;
        }
	}

	/**
	 * Keeps the content frame's first child as tall as the visible display area, so a soft
	 * keyboard shrinks the page instead of covering it.
	 */
	static class AndroidBug5497Workaround {

		// To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

		public static void assistActivity(Activity activity) {
			// The instance stays alive through the layout listener it registers; the caller keeps
			// no reference.
			new AndroidBug5497Workaround(activity);
		}

		private View mChildOfContent;
		/**
		 * Starts at 0, so the first layout pass always sets a height.
		 */
		private int usableHeightPrevious;
		private FrameLayout.LayoutParams frameLayoutParams;

		private AndroidBug5497Workaround(Activity activity) {
			FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
			mChildOfContent = content.getChildAt(0);

			mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					possiblyResizeChildOfContent();
				}
			});
			frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
		}

		/**
		 * Runs on every layout but acts only when the visible height changes. Example: root 1920,
		 * visible 1100, difference 820 > 480, so height becomes 1100. With visible 1850 the
		 * difference is 70, so height goes back to 1920.
		 */
		private void possiblyResizeChildOfContent() {
			int usableHeightNow = computeUsableHeight();
			if (usableHeightNow != usableHeightPrevious) {
				int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
				int heightDifference = usableHeightSansKeyboard - usableHeightNow;
				if (heightDifference > (usableHeightSansKeyboard / 4)) {
					// keyboard probably just became visible
					frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
				} else {
					// keyboard probably just became hidden
					frameLayoutParams.height = usableHeightSansKeyboard;
				}
				mChildOfContent.requestLayout();
				usableHeightPrevious = usableHeightNow;
			}
		}

		private int computeUsableHeight() {
			Rect r = new Rect();
			// The visible frame leaves out the area covered by the keyboard and system bars.
			mChildOfContent.getWindowVisibleDisplayFrame(r);
			return (r.bottom - r.top);
		}

	}

	/**
	 * Which pending static callback is set decides the path: UploadMsg takes one Uri, UploadMsg2
	 * an array. Each callback is nulled after delivery so a later result cannot reach it again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		LogUtil.getInstance(TAG).d("onActivityResult resultCode ："+resultCode);
		LogUtil.getInstance(TAG).d("onActivityResult requestCode ："+requestCode);
		if (requestCode == MyChromeClient.FILE_CHOOSER_REQUEST && MyChromeClient.UploadMsg != null) {
			LogUtil.getInstance(TAG).d("onActivityResult 111");
			LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg = "+MyChromeClient.UploadMsg);
			LogUtil.getInstance(TAG).d("onActivityResult 111 MyChromeClient.UploadMsg2 = "+MyChromeClient.UploadMsg2);
			LogUtil.getInstance(TAG).d("onActivityResult 111 aaa");

			Uri result = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			if (result != null){
				LogUtil.getInstance(TAG).d("onActivityResult 111 bbb");

				String filePath=ImageFilePath.getPath(this,result);
				if(!TextUtils.isEmpty(filePath)){
					result=Uri.parse("file:///"+filePath);
				}
			}

			MyChromeClient.UploadMsg.onReceiveValue(result);
			MyChromeClient.UploadMsg=null;
		} else if(requestCode == MyChromeClient.FILE_CHOOSER_REQUEST && MyChromeClient.UploadMsg2 != null){
			LogUtil.getInstance(TAG).d("onActivityResult 222");

			Uri[] results = null;
			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					// If there is not data, then we may have taken a photo
					LogUtil.getInstance(TAG).d("onActivityResult 222 aaa MyChromeClient.mCameraFilePath : "+MyChromeClient.mCameraFilePath);
					if (MyChromeClient.mCameraFilePath != null) {
						results = new Uri[]{ Uri.fromFile(new File(MyChromeClient.mCameraFilePath)) };
					}
				} else {
					LogUtil.getInstance(TAG).d("onActivityResult 222 bbb");
					String dataString = data.getDataString();
					if (dataString != null) {
						results = new Uri[]{ Uri.parse(dataString) };
					}
				}
			}
			MyChromeClient.UploadMsg2.onReceiveValue(results);
			MyChromeClient.UploadMsg2=null;
		} else {
			LogUtil.getInstance(TAG).d("onActivityResult 333");
			super.onActivityResult(requestCode,resultCode,data);
		}
    }

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish() call, but only for a logged-in user; a destroy that skips
		// finish() does not reach it.
		if(SDKAppService.yxfUserInfo!=null && SDKAppService.isLogin){ //用户已登录情况下
			new GetRedPointTask(true).postExecute();
		}
	}

	/**
	 * Fluent builder: create() is the only way to get one, and each setter returns this. Its
	 * fields are read directly by the activity.
	 */
	public static class Settings implements Serializable{
    	/**
    	 * Default "false" selects getWebWindow in changeWindow.
    	 */
    	private String isCenter = "false";
    	private boolean canFinishTouchOutside = true;
    	private String orientation = "";//屏幕方向 "h" 为横屏 "s"为竖屏 "" 默认
    	private boolean isPay = false;
    	/**
    	 * Checked by onKeyUp only once WebView history is used up.
    	 */
    	private boolean canCancel = true;//允许通过退出键取消退出界面

        /**
         * Used only above API 21; see initWebViewSetting.
         */
        private boolean isClip = false; //是否圆角或者其他形状的裁剪


        public static Settings create(){
    	    return new Settings();
        }

    	private Settings(){}
		/**
		 * @param isCenter 为中心的样式 "false" 为左边 "true" 为中间 "protocol"为带协议的样式
		 * @return Settings
		 */
		public Settings isCenter(String isCenter){
			this.isCenter = isCenter;
			return this;
		}

		/**
		 * @param canFinishTouchOutside 控制点击外部时候finish Activity
		 * @return Settings
		 */
		public Settings canFinishTouchOutside(boolean canFinishTouchOutside){
			this.canFinishTouchOutside = canFinishTouchOutside;
			return this;
		}

		/**
		 * @param orientation 设置屏幕方向
		 * @return Settings
		 */
		public Settings orientation(String orientation){
			this.orientation = orientation;
			return this;
		}

		/**
		 * @param isPay 确定是否为支付校验,true 关闭时需要回调支付取消
		 * @return Settings
		 */
		public Settings isPay(boolean isPay){
			this.isPay = isPay;
			return this;
		}

		/**
		 * @param canCancel 是否可以跳出
		 * @return Settings
		 */
		public Settings canCancel(boolean canCancel){
			this.canCancel = canCancel;
			return this;
		}

        /**
         * @param isClip 是否需要裁剪
         */
		public Settings isClip(boolean isClip) {
		    this.isClip = isClip;
		    return this;
        }

		@Override
		public String toString() {
			// Logged by initdata alongside the url.
			return "Settings{" +
					"isCenter='" + isCenter + '\'' +
					", canFinishTouchOutside=" + canFinishTouchOutside +
					", orientation='" + orientation + '\'' +
					", isPay=" + isPay +
					", canCancel=" + canCancel +
					", isClip=" + isClip +
					'}';
		}
	}


}
