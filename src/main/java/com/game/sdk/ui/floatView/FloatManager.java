/*
 * Shows a draggable floating ball over the host Activity in its own application-level window, with
 * a red notice badge, a launcher strip that appears while the ball is held, and an optional order
 * tip popup beside it. Touch events on the inner layout move the window by rewriting mLayoutParams
 * and calling updateViewLayout. On release the ball either drops onto the launcher (removing
 * itself and calling showTip), counts as a tap that opens the web page, or slides to the nearer
 * side edge. A main-thread Handler orders the visual states: CLEAR_ANIMATION stops the idle timer
 * and animations, and RESET_ANIMATION restarts a one-second TimeCount whose finish posts
 * TUCK_ANIMATION to tuck the ball against its edge. Most side tests compare xInScreen - xInView,
 * the ball's left edge, with half the screen width.
 */
package com.game.sdk.ui.floatView;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.FloatMessageBean;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

public class FloatManager {

    private static final String TAG = "-----FloatManager-----";
    /**
     * Cached by getInstance; later calls with a different Activity still return this object, bound
     * to the Activity it was first built with.
     */
    private static FloatManager instance = null;
    private LinearLayout mFloatLayout;
    /**
     * Replaced on each showOrderPopWindow call and dismissed by hideOrderPopWindow, which
     * removeFloatView also calls.
     */
    private PopupWindow orderPopupWindow;
    //悬浮球
    private ImageView mFloatView;
    //care red
    private RelativeLayout infor_ll;
    //view
    private LinearLayout mView;
    /**
     * Obtained in createFloatView and fetched again in createLauncher, always from mActivity.
     */
    private WindowManager mWindowManager;

    /**
     * Set when the launcher is created and reset to null when it is removed while attached.
     */
    private RocketLauncher mRocketLauncher;
    /**
     * Position and size of the ball window; with LEFT|TOP gravity, x and y are its top-left corner
     * in pixels, the values isReadyToLaunch compares with the launcher.
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Built by createRocketLayoutParams when the launcher is first created, and rebuilt when its
     * width no longer matches the screen width.
     */
    private WindowManager.LayoutParams mRocketLayoutParams;

    private Activity mActivity;
    private AnimationSet contentAnimation;
    private AnimationSet floatAnimation;
    /**
     * Kept so that a new edge slide can cancel one still running.
     */
    private ValueAnimator floatToEdgeAnim;
    //是否按下状态，是，显示火箭发射器
    private boolean isPressed;

    /**
     * Latest touch point in screen pixels; every y reading has the status bar height subtracted so
     * down, move and up points share one origin.
     */
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Offset of the touch inside the view at ACTION_DOWN; subtracting it from the screen point
     * gives the window's top-left, e.g. raw x 300 touched 40 px into the view puts the window at x
     * 260.
     */
    private float xInView;
    private float yInView;
    /**
     * One-second idle timer; its finish posts TUCK_ANIMATION.
     */
    private TimeCount count;

    /**
     * Handler message codes; code 0 opens the web page.
     */
    public static final int TUCK_ANIMATION = 1;
    public static final int CLEAR_ANIMATION = 2;
    public static final int RESET_ANIMATION = 3;
    public static final int RESET_FLOAT = 4;
    /**
     * Side of the square ball window and image in dp: 42 dp, for example 126 px at density 3.
     */
    private int floatSize = 42;
    /**
     * Captured once in createFloatView and used only by the drag test that picks the badge side;
     * other side tests read the width again each time.
     */
    private int mScreenWidth;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sent by the click listener; opens the page with type "0".
                    intoFloatWeb("https://sdk.example/oauth", "0");
                    break;
                case TUCK_ANIMATION:
                    // Skips the tuck while the ball window is detached from the window manager.
                    if (mView.getParent() != null) {
                        floatAnimation = new AnimationSet(true);
                        contentAnimation = new AnimationSet(true);
                        Animation alpha = new AlphaAnimation(1, 0.6f);
                        // Alpha from 1 to 1 keeps the badge fully opaque, so the badge set only
                        // moves it.
                        Animation contentAlpha = new AlphaAnimation(1, 1f);
                        // Left half: e.g. width 1080 and left edge 200, so 200 <= 540; the ball
                        // rotates 90 degrees, fades to 0.6 and shifts 20 dp left along with the
                        // badge.
                        if ((xInScreen - xInView) <= DimensionUtil.getWidth(mActivity) / 2) {
                            Animation rOut = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            Animation translateIn = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, -20), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            floatAnimation.addAnimation(rOut);
                            floatAnimation.addAnimation(alpha);
                            floatAnimation.addAnimation(translateIn);
                            floatAnimation.setDuration(500);
                            // Fill-after holds the tucked pose until CLEAR_ANIMATION clears it.
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentAlpha);
                            contentAnimation.addAnimation(translateIn);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        } else if ((xInScreen - xInView) > DimensionUtil.getWidth(mActivity) / 2) {
                            Animation rOut = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            Animation translateIn = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            Animation translateIn2 = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20), DimensionUtil.dip2px(mActivity, 0),
                                    DimensionUtil.dip2px(mActivity, 0));
                            floatAnimation.addAnimation(rOut);
                            floatAnimation.addAnimation(alpha);
                            floatAnimation.addAnimation(translateIn);
                            floatAnimation.setDuration(500);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(contentAlpha);
                            contentAnimation.addAnimation(translateIn2);
                            contentAnimation.setDuration(500);
                            contentAnimation.setFillAfter(true);
                        }
                        mFloatView.startAnimation(floatAnimation);
                        // The badge is animated only while there are unread notices, matching its
                        // visibility rule.
                        if ( SDKAppService.redNoticesCount > 0) {
                            infor_ll.startAnimation(contentAnimation);
                        }
                    }
                    break;
                case CLEAR_ANIMATION:
                    // Cancelling the running timer stops a pending tuck from firing during a
                    // touch.
                    if (count.isStart) {
                        count.cancel();
                    }
                    // Clears the reset animation on the layout and the tuck on the ball so the
                    // ball is shown untucked.
                    mFloatLayout.clearAnimation();
                    mFloatView.clearAnimation();
                    if ( SDKAppService.redNoticesCount > 0) {
                        infor_ll.clearAnimation();
                    }
                    break;
                case RESET_ANIMATION:
                    // Restarting makes the one-second idle count begin from now, so the tuck lands
                    // one second after the latest reset.
                    if (count.isStart) {
                        count.cancel();
                        count.start();
                    } else {
                        count.start();
                    }
                    break;
                case RESET_FLOAT:
                    floatReset();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: removes the ball and popup first, records the click with its type, opens
     * FloatWebActivity with isCenter "false", then zeroes the notice count through hideRedPoint.
     */
    private void intoFloatWeb(String url, String type) {
        LogUtil.getInstance(TAG).business(String.format("进入悬浮球页面：链接=%s, 类型=%s" , url, type));
        removeFloatView();
        CollectData.getInstance().collect(mActivity, CollectData.FLOAT, CollectData.FLOAT_CLICK, type);
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
        FloatWebActivity.jump(mActivity, url, settings, true);
        hideRedPoint();
    }

    public FloatManager(Activity activity) {
        init(activity);
    }

    /**
     * Synchronized lazy creation; the activity argument is used only by the call that creates the
     * instance.
     */
    public static synchronized FloatManager getInstance(Activity activity) {
        if (instance == null) {
            LogUtil.getInstance(TAG).e("FloatManager getInstance");
            instance = new FloatManager(activity);
        }
        return instance;
    }

    private void init(Activity activity) {
        mActivity = activity;
        // One second in total with a one-second interval, so onFinish fires about a second after
        // each start.
        count = new TimeCount(1000, 1000);
        createFloatView();
    }

    /**
     * On API 23 and up without overlay permission, opens the system settings screen and shows
     * nothing; otherwise shows the ball through the cached instance, doing nothing if getInstance
     * has not created it.
     */
    public void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                mActivity.startActivity(intent);
            } else {
                if (instance != null) {
                    instance.showFloatView();
                }
            }

        } else {
            if (instance != null) {
                instance.showFloatView();
            }
        }
    }

    private void createFloatView() {
        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // An application-level window rather than a system overlay.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside the ball pass to windows behind it, and the ball never takes key focus,
        // so the game keeps its input.
        mLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenWidth = DimensionUtil.getWidth(mActivity);
        // Width minus width is 0, so the ball starts at the left edge, halfway down the screen.
        mLayoutParams.x = DimensionUtil.getWidth(mActivity) - DimensionUtil.getWidth(mActivity);
        mLayoutParams.y = DimensionUtil.getHeight(mActivity) / 2;
        // The window is square, floatSize dp on each side: 42 dp, for example 126 px at
        // density 3.
        mLayoutParams.width = DimensionUtil.dip2px(mActivity, floatSize);
        mLayoutParams.height = DimensionUtil.dip2px(mActivity, floatSize);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent, so mLayoutParams alone sets the window size.
        mView = (LinearLayout) inflater.inflate(MResource.getLayoutID(mActivity, "a_sdk_float_layout"), null);
        // Attached right away at construction; showFloatView re-adds it after any removal.
        mWindowManager.addView(mView, mLayoutParams);
        // Must follow inflation, since init looks up children of mView.
        init();
    }

    boolean isRight = false;

    public void setRedRight(boolean isRight) {
        this.isRight = isRight;
        setRedMargin();
    }

    /**
     * Negative left margins pull the badge over the ball: -38 dp when the ball is on the right,
     * -14 dp on the left. The existing params are copied so width and height stay.
     */
    public void setRedMargin(){
        int leftSideMargin = DimensionUtil.dip2px(mActivity, -14);
        int rightSideMargin = DimensionUtil.dip2px(mActivity, -38);

        ViewGroup.LayoutParams layoutParams = infor_ll.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);

        if (isRight) {
            params.setMargins(rightSideMargin, 0, 0, 0);
        }else{
            params.setMargins(leftSideMargin, 0, 0, 0);
        }

        infor_ll.setLayoutParams(params);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mFloatView = (ImageView) mView.findViewById(MResource.getIdentifier(mActivity, "id", "iv_float"));
        infor_ll = (RelativeLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "infor_ll"));
        mFloatLayout = (LinearLayout) mView.findViewById(MResource.getIdentifier(mActivity, "id", "ll_fuck"));

        // The margin is applied before the first touch, using the initial isRight of false.
        setRedMargin();

        LogUtil.getInstance(TAG).d("redNoticesCount = " + SDKAppService.redNoticesCount);
        if (SDKAppService.redNoticesCount <= 0) {
            infor_ll.setVisibility(View.INVISIBLE);
        } else {
            infor_ll.setVisibility(View.VISIBLE);
        }

        // Measuring with UNSPECIFIED gives the view measured sizes before its first layout pass.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Listeners are attached only when every view needed below was found.
        if (mFloatView == null || mView == null || mWindowManager == null || mFloatLayout == null) {
            return;
        }

        //动作事件
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Badge visibility is refreshed from the shared count on every touch event.
                if (SDKAppService.redNoticesCount <= 0) {
                    infor_ll.setVisibility(View.INVISIBLE);
                } else {
                    infor_ll.setVisibility(View.VISIBLE);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置提示用户可以拖动的图标
                        mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao_draw"));
                        // Stops the idle timer and any tuck so the ball is drawn normally while
                        // touched.
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        isPressed = true;
                        xInView = event.getX();
                        yInView = event.getY();
                        xDownInScreen = event.getRawX();
                        yDownInScreen = event.getRawY() - getStatusBarHeight();
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        // Forces the ball image back to floatSize square on each move.
                        ViewGroup.LayoutParams floatParams = mFloatView.getLayoutParams();
                        floatParams.width = DimensionUtil.dip2px(mActivity, floatSize);
                        floatParams.height = DimensionUtil.dip2px(mActivity, floatSize);
                        mFloatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mFloatView.setAdjustViewBounds(true);
                        mFloatView.setLayoutParams(floatParams);
                        //手指移动的时候更新小悬浮窗的位置

                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();

                        // The badge goes on the left of the ball when the finger is past the
                        // middle of mScreenWidth.
                        if (xInScreen > mScreenWidth / 2) {
                            setRedRight(true);
                        } else {
                            setRedRight(false);
                        }
                        // Creates the launcher while pressed; it must run before
                        // updateViewPosition so updateLauncher can highlight it.
                        updateViewStatus();
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        mFloatView.setImageResource(MResource.getIdentifier(mActivity, "drawable", "a_sdk_fubiao"));
                        if (SDKAppService.redNoticesCount <= 0) {
                            infor_ll.setVisibility(View.INVISIBLE);
                        } else {
                            infor_ll.setVisibility(View.VISIBLE);
                        }
                        isPressed = false;
                        // The launch check uses the positions from the last move, before any edge
                        // slide changes them.
                        if (isReadyToLaunch()) {
                            launchRocket();
                        } else {
                            updateViewStatus();
                            moveFloatToEdge(200);
                            // Must run after moveFloatToEdge, which sets xInScreen to 0 or the
                            // screen width that the tip side test reads.
                            moveTipToEdge();
                            // Tap test: under 20 px of travel on both axes counts as a click, e.g.
                            // down at (100, 500) and up at (110, 512) calls performClick.
                            if (Math.abs(xDownInScreen - event.getRawX()) < 20
                                    && Math.abs((yDownInScreen) - (event.getRawY() - getStatusBarHeight())) < 20) {
                                mFloatLayout.performClick();
                            } else {
                                // Pending messages are removed first so quick repeated drags leave
                                // one of each; the reset plays at 200 ms, when the edge slide
                                // ends, and the idle timer restarts at 700 ms.
                                mHandler.removeMessages(RESET_FLOAT);
                                mHandler.removeMessages(RESET_ANIMATION);
                                mHandler.sendEmptyMessageDelayed(RESET_FLOAT, 200);
                                mHandler.sendEmptyMessageDelayed(RESET_ANIMATION, 700);
                            }
                        }

                        break;
                    default:
                        break;
                }
                return true;
            }

        });
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is posted through the Handler instead of called here, and the layout is
                // hidden until showFloatView shows it again.
                mHandler.sendEmptyMessage(0);
                mFloatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the left edge at half the screen height and applies it, so the ball comes back there
     * when shown, then removes the ball, the popup and the launcher, and calls showTip.
     */
    private void launchRocket() {
        xInScreen = 0;
        xInView = 0;
        yInScreen = DimensionUtil.getHeight(mActivity) / 2;
        yInView = 0;
        updateViewPosition();
        removeFloatView();
        removeLauncher();
        GameSDKApi.getInstance(mActivity).showTip();
    }

    private boolean isReadyToLaunch() {
        // True when the ball's top-left lies within the launcher horizontally and from 90 px above
        // its top to its bottom; any zero coordinate fails. E.g. launcher at (400, 1800), width
        // 280, height 200: ball at (450, 1750) fits, since 450 is in [400, 680) and 1750 in [1710,
        // 2000).
        return mLayoutParams.x != 0 && mRocketLayoutParams.x != 0
                && mLayoutParams.y != 0 && mRocketLayoutParams.y != 0
                && mLayoutParams.x >= mRocketLayoutParams.x && mLayoutParams.x < (mRocketLayoutParams.x + RocketLauncher.width)
                && mLayoutParams.y >= (mRocketLayoutParams.y - 90) && mLayoutParams.y < (mRocketLayoutParams.y + RocketLauncher.height);
    }

    private void updateViewStatus() {
        if (isPressed) {
            createLauncher();
        } else {
            removeLauncher();
        }
    }

    private void removeLauncher() {
        // Detaches only an attached launcher, so repeated calls while dragging do nothing.
        if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
            mWindowManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    private void createLauncher() {
        // 先获取WindowManager
        // The WindowManager is fetched again from the stored Activity before the launcher is
        // added.
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // One launcher per press; later moves reuse it.
        if (mRocketLauncher == null) {
            // 新建悬浮窗控件
            mRocketLauncher = new RocketLauncher(mActivity);
            // Params are rebuilt when missing or when the stored width differs from the current
            // screen width.
            if (mRocketLayoutParams == null) {
                createRocketLayoutParams();
            }else if ((DimensionUtil.getWidth(this.mActivity) != this.mRocketLayoutParams.width)){
                createRocketLayoutParams();
            }
            mWindowManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    private void createRocketLayoutParams() {
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // 设置LayoutParams(全局变量）相关参数
        mRocketLayoutParams = new WindowManager.LayoutParams();
        // Centered using RocketLauncher.width and placed at the bottom of the display, while the
        // window itself spans the full screen width.
        mRocketLayoutParams.x = screenWidth / 2 - RocketLauncher.width / 2; // 设置火箭发射器的X轴的初始位置
        mRocketLayoutParams.y = screenHeight - RocketLauncher.height; // 设置火箭发射器的Y轴的初始位置（屏幕底部）
        mRocketLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mRocketLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        mRocketLayoutParams.format = PixelFormat.RGBA_8888; // 背景设为透明
        mRocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mRocketLayoutParams.width = DimensionUtil.getWidth(mActivity); // 宽度
        mRocketLayoutParams.height = RocketLauncher.height; // 高度
    }
    private void updateViewPosition() {
        // The window's top-left is the touch point minus the in-view offset, then the launcher
        // highlight is refreshed.
        mLayoutParams.x = (int) (xInScreen - xInView);
        mLayoutParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
        updateLauncher();
    }

    private void updateLauncher() {
        if (mRocketLauncher != null) {
            mRocketLauncher.updateLauncherStatus(isReadyToLaunch());
        }
    }
    public void showFloatView() {
        LogUtil.getInstance(TAG).d("mView = " + mView);
        if (mView != null) {
            // Re-adds the window after removal; adding a view that is already attached would
            // throw, so an attached view only gets a layout update.
            if (mView.getParent() == null) {
                LogUtil.getInstance(TAG).d("mWindowManager = " + mWindowManager);
                mWindowManager.addView(mView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(mView, mLayoutParams);
            }
            mFloatLayout.setVisibility(View.VISIBLE);
            // Starts the idle timer so the ball tucks a second after appearing.
            mHandler.sendEmptyMessage(RESET_ANIMATION);

            // Showing happens first; the ball is then removed again when the float status is off
            // or PushDialog is locked.
            boolean floatStatus = JSUtils.getFloatStatus(mActivity);
            if (!floatStatus) {
                removeFloatView();
            }

            if (PushDialog.isLock) {
                removeFloatView();
            }
        }
    }


    public void removeFloatView() {
        if (mView != null) {
            if (mView.getParent() != null) {
                if (mWindowManager != null) {
                    // The clear is posted, so it runs after the view is detached.
                    mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                    mWindowManager.removeView(mView);
                }
            }
        }
        // The popup is dismissed even when the ball was not attached.
        hideOrderPopWindow();
    }

    public void hideRedPoint() {
        LogUtil.getInstance(TAG).d("隐藏红点");
        // Zeroing the shared count also makes every later visibility check hide the badge.
        SDKAppService.redNoticesCount = 0;
        if (mView != null && infor_ll != null) {
            infor_ll.setVisibility(View.INVISIBLE);
        }
    }

    public void showRedPointView(boolean noanim) {
        if (mView != null && infor_ll != null) {
            if (SDKAppService.redNoticesCount <= 0) {
                infor_ll.setVisibility(View.INVISIBLE);
            } else {
                infor_ll.setVisibility(View.VISIBLE);
                if (!noanim) {
                    redAnim();
                }
            }
        }
    }

    /**
     * A 1 ms duration with fill-after moves the badge 20 dp toward the ball's edge at once,
     * matching the tucked position.
     */
    public void redAnim() {
        if (mView.getParent() != null) {
            AnimationSet contentAnimation = new AnimationSet(true);
            Animation contentAlpha = new AlphaAnimation(1, 1f);
            if ((xInScreen - xInView) <= DimensionUtil.getWidth(mActivity) / 2) {
                Animation translateIn = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, -20), DimensionUtil.dip2px(mActivity, 0),
                        DimensionUtil.dip2px(mActivity, 0));
                contentAnimation.addAnimation(contentAlpha);
                contentAnimation.addAnimation(translateIn);
                contentAnimation.setDuration(1);
                contentAnimation.setFillAfter(true);
            } else if ((xInScreen - xInView) > DimensionUtil.getWidth(mActivity) / 2) {
                Animation translateIn2 = new TranslateAnimation(DimensionUtil.dip2px(mActivity, 0), DimensionUtil.dip2px(mActivity, 20), DimensionUtil.dip2px(mActivity, 0),
                        DimensionUtil.dip2px(mActivity, 0));
                contentAnimation.addAnimation(contentAlpha);
                contentAnimation.addAnimation(translateIn2);
                contentAnimation.setDuration(1);
                contentAnimation.setFillAfter(true);
            }
            if ( SDKAppService.redNoticesCount > 0) {
                infor_ll.startAnimation(contentAnimation);
            }

        }
    }

    /**
     * Top of the visible display frame of the ball's window, used as the status bar height.
     */
    private float getStatusBarHeight() {
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }



    /**
     * isStart is set by each tick and cleared at finish, so it is only as current as the last
     * callback.
     */
    private class TimeCount extends CountDownTimer {
        boolean isStart = false;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            // Tucking is posted to the Handler rather than done in the callback.
            mHandler.sendEmptyMessage(TUCK_ANIMATION);
            isStart = false;
        }

        public void onTick(long millisUntilFinished) {
            isStart = true;
        }
    }

    public void showOrderPopWindow(final FloatMessageBean bean){
        View view = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_tip_order"), null);
        ImageView messageIcon= (ImageView) view.findViewById(MResource.getIdentifier(mActivity, "id", "icon"));
        TextView tip = (TextView) view.findViewById(MResource.getIdentifier(mActivity, "id", "tip"));
        RelativeLayout rl_order_pop = view.findViewById(MResource.getIdentifier(mActivity, "id", "rl_order_pop"));
        // Dismisses any earlier popup so only one is shown.
        hideOrderPopWindow();
        orderPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        orderPopupWindow.setContentView(view);
        orderPopupWindow.setOutsideTouchable(false);
        // Built as focusable, then set not focusable, so the game keeps input focus.
        orderPopupWindow.setFocusable(false);
        orderPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // TextUtils.isEmpty treats a null URL as empty, hiding the icon in both cases.
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            messageIcon.setVisibility(View.GONE);
        } else {
            ImgUtil.onNetAcition(messageIcon, bean.getIconUrl(), 100);
        }
        tip.setText(bean.getTips());

        // With NO_GRAVITY on the decor view the coordinates are absolute: 45 dp right of the
        // ball's left edge, at the ball's y.
        orderPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, mLayoutParams.x + DimensionUtil.dip2px(mActivity , 45), mLayoutParams.y);
        rl_order_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's link is appended to the fixed base URL, and its type is recorded with
                // the click.
                intoFloatWeb("https://sdk.example" + bean.getLinkUrl(), bean.getType());
            }
        });
    }


    private void hideOrderPopWindow() {
        if (orderPopupWindow != null) {
            orderPopupWindow.dismiss();
        }
    }

    private void floatReset() {
        if (mView.getParent() != null) {
            Animation resetAnim;
            // Picks the left or right reset animation by the ball's side; a null result starts
            // nothing.
            if ((xInScreen - xInView) <= DimensionUtil.getWidth(mActivity) / 2) {
                resetAnim = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_left"));
            } else {
                resetAnim = AnimationUtils.loadAnimation(mActivity, MResource.getIdentifier(mActivity, "anim", "a_sdk_float_anim_right"));
            }
            if (resetAnim != null) {
                mFloatLayout.startAnimation(resetAnim);
            }
        }
    }




    /**
     * 使悬浮球贴边
     *
     * @param duration
     */
    private void moveFloatToEdge(int duration) {
        // A running slide is cancelled so two animators never write mLayoutParams.x at once.
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }

        // Targets x 0 on the left or x equal to the screen width on the right, e.g. width 1080 and
        // left edge 700 animate x from 700 to 1080; zeroing xInView makes later side tests see the
        // new side.
        if ((xInScreen - xInView) <= DimensionUtil.getWidth(mActivity) / 2) {
            xInScreen = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        } else {
            xInScreen = DimensionUtil.getWidth(mActivity);
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (xInScreen - xInView));
        }

        // Only x animates; y is committed at once and applied by the first update.
        mLayoutParams.y = (int) (yInScreen - yInView);

        floatToEdgeAnim.setDuration(duration);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (Integer) animation.getAnimatedValue();
                // Errors are caught because the view can be detached mid-slide, such as by a tap
                // opening the web page.
                try {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
        // Refreshes the launcher highlight with the params as they stand when the slide starts.
        updateLauncher();
    }


    /**
     * 折扣信息贴边
     */
    private void moveTipToEdge() {
        // Runs only while the tip is showing. On the left it sits just past the ball's width; on
        // the right it ends the ball's width plus its own width short of the right edge.
        if (orderPopupWindow != null && orderPopupWindow.isShowing()) {
            int targetX = 0;
            if (inLeftPartForScreen(xInScreen)) {
                targetX = mLayoutParams.width;
            } else {
                targetX = DimensionUtil.getWidth(mActivity) - mLayoutParams.width - orderPopupWindow.getContentView().getWidth();
            }

            //得到当前位置
            int[] point = new int[2];
            // The tip's current screen position is the animation start.
            orderPopupWindow.getContentView().getLocationOnScreen(point);

            ValueAnimator animator = new ValueAnimator();
            // x and y animate together over 400 ms, ending at the ball's y.
            animator.setValues(PropertyValuesHolder.ofInt("x", point[0], targetX),
                    PropertyValuesHolder.ofInt("y", point[1], mLayoutParams.y));
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // -1 for width and height keeps the popup's current size.
                    orderPopupWindow.update((Integer) animation.getAnimatedValue("x"), (Integer) animation.getAnimatedValue("y"), -1, -1);
                }
            });
            animator.start();
        }
    }


    private boolean inLeftPartForScreen(float rawX) {
        // Uses SDKAppService.screenWidth, not the width DimensionUtil returns to the other side
        // tests.
        return rawX <= SDKAppService.screenWidth / 2f;
    }

}
