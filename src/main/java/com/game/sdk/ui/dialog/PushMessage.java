/*
 * Shows a banner-style PopupWindow at the top of the activity for a PushBean. It acts either as a
 * link notice or, with asTip set, as a plain tip with a local icon and no click action. The banner
 * can be dragged up and snaps back, and it closes on an upward fling or after ten seconds; a
 * near-still touch counts as a click. Drag state lives in static fields shared by every banner,
 * with position holding the resting y offset each move is measured from.
 */
package com.game.sdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PushBean;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

/**
 * Toast 和 登录后弹窗的解耦
 */

public class PushMessage {

    /**
     * Current y offset of the banner; reset to movableSize on each show and after each release.
     */
    private static float position;
    private static float rawY = 0f;
    private static float rawX = 0f;
    private static float curY = 0f;
    private static int flingSize = 50;
    /**
     * Resting y offset from the top and the lowest point a drag may reach; positions below it are
     * clamped.
     */
    private static int movableSize = 100;

    /**
     * Static, so across all banners only the first non-tip tap starts a click report, and nothing
     * here resets it.
     */
    private static boolean isRecord;

    private PushMessage() {
    }

    public static void show(final Activity activity, final PushBean pushBean, final boolean asTip) {
        View view = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_popup_message"), null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, movableSize);
        popupWindow.setAnimationStyle(MResource.getIdentifier(activity,"style","popupWindowToTop"));
        popupWindow.update();
        final TextView content = (TextView) view.findViewById(MResource.getIdentifier(activity, "id", "tv_content"));
        ImageView image = (ImageView) view.findViewById(MResource.getIdentifier(activity, "id", "img"));
        ImageView img_right = (ImageView) view.findViewById(MResource.getIdentifier(activity, "id", "img_right"));
        position = movableSize;
        if(GameSDKApi.getInstance(activity).isLandscape()){
            // The text width is 40% of the stored screen width in landscape and 50% otherwise, for
            // example 768 px of 1920.
            content.setWidth((int) (SDKAppService.screenWidth * .4));
        }else{
            content.setWidth((int) (SDKAppService.screenWidth * .5));
        }
        content.setSelected(true);
        content.setText(pushBean.getData().getPopTitle());
        // Tip mode hides the right-side arrow and text, and shows the bundled tips icon instead of
        // loading popImg.
        if (asTip) {
            img_right.setVisibility(View.INVISIBLE);
            view.findViewById(MResource.getIdentifier(activity, "id", "tv_right")).setVisibility(View.INVISIBLE);
            // 转换为 tips 的特殊处理
            image.setImageResource(MResource.getIdentifier(activity, "drawable", "a_sdk_tips_icon"));
        } else {
            ImgUtil.onNetAcition(image, pushBean.getData().getPopImg(), 0);
        }
        final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only an upward fling counts: a start more than 50 px below the end, such as 300
                // to 240, dismisses; other flings fall through.
                if (e1.getRawY() - e2.getRawY() > flingSize) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tip banners ignore clicks; link banners jump, close, flag the bean as read and
                // report the click.
                if (!asTip) {
                    JumpKit.jump(activity, pushBean.getData().getLinkType(), pushBean.getData().getLinkUrl());
                    popupWindow.dismiss();
                    //记录阅读状态
                    LoginPopupTask.addReadFlag(activity, pushBean);
                    //记录点击行为
                    if (!isRecord) {
                        isRecord = true;
                        SDKAppService.popup_id = pushBean.getData().getId();
                        new ClickPopupTask(activity).postExecute();
                    }
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the gesture detector first, so flings are seen even though
                // this listener consumes all events by returning true.
                gestureDetectorCompat.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        rawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curY = event.getRawY();
                        // The banner follows the finger from its resting offset and may move up
                        // but not below movableSize: from 100, dragging up 60 px gives 40, while
                        // dragging down stays at 100.
                        int targetY = (int) (curY - rawY + position);
                        popupWindow.update(0, (targetY > movableSize) ? movableSize : targetY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Returning true from onTouch keeps the view's normal click handling from
                        // running, so a release within 20 px of the down point on both axes calls
                        // performClick itself.
                        if (Math.abs(rawX - event.getRawX()) < 20 && Math.abs(rawY - event.getRawY()) < 20) {
                            v.performClick();
                            return true;
                        }
                        final int targetY0 = (int) (curY - rawY + position);
                        // Otherwise the banner animates back to the resting offset: released at
                        // 40, the distance is 60 and the keyframes place it at 46, 70, 82, 94 and
                        // finally 100.
                        if (targetY0 > movableSize) {
                            position = movableSize;
                        } else {
                            position = targetY0;
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.1f, 0.5f, 0.7f, 0.9f, 1.0f);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (Float) animation.getAnimatedValue();
                                    float distance = movableSize - targetY0;
                                    popupWindow.update(0, targetY0 + (int) (distance * value), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                }
                            });
                            valueAnimator.start();
                            // position is reset before the animation ends, so the next drag is
                            // measured from the final resting place.
                            position = movableSize;
                        }
                        break;
                }
                return true;
            }
        });
        // Ten seconds after showing, the banner is dismissed whatever the user has done.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * The bean carries only a title, which is all that tip mode reads from it.
     */
    public static PushBean asTipPushBean(String title) {
        PushBean pushBean = new PushBean();
        PushBean.DataBean dataBean = new PushBean.DataBean();
        dataBean.setPopTitle(title);
        pushBean.setData(dataBean);
        return pushBean;
    }
}
