/*
 * Builds the drop target shown at the bottom of the screen while the float ball is dragged. It is
 * a single centered text label on a rounded background that switches between an idle look and a
 * ready-to-release look. The constructor sets the shared static width and height from the screen
 * density and starts in the idle state. updateLauncherStatus switches the look as the ball moves
 * on or off the target.
 */
package com.game.sdk.ui.floatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 火箭发射台: 拖动悬浮球时显示在屏幕底部, 把悬浮球拖到这里松手即隐藏悬浮球
 */
public class RocketLauncher extends LinearLayout {

    /** 发射台的宽高(px), FloatManager 用它们摆放发射台并判断悬浮球是否落在上面 */
    public static int width;
    public static int height;

    private final TextView launcherText;
    private final GradientDrawable launcherBg;

    public RocketLauncher(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // 160 by 60 dp, converted by truncation: at density 2.0 this gives 320 by 120 px. Every
        // new instance overwrites these static values.
        width = (int) (160 * density);
        height = (int) (60 * density);

        launcherBg = new GradientDrawable();
        launcherBg.setCornerRadius(8 * density);
        launcherText = new TextView(context);
        launcherText.setGravity(Gravity.CENTER);
        launcherText.setTextColor(Color.WHITE);
        launcherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        launcherText.setBackgroundDrawable(launcherBg);
        // The label takes the full launcher size, so its rounded background is the whole visible
        // target.
        addView(launcherText, new LayoutParams(width, height));
        updateLauncherStatus(false);
    }

    /**
     * 更新发射台状态
     *
     * @param isReadyToLaunch 悬浮球是否已拖到发射台上(松手即隐藏)
     */
    public void updateLauncherStatus(boolean isReadyToLaunch) {
        // Only the background color and the label text change. The size stays the same.
        if (isReadyToLaunch) {
            launcherBg.setColor(0xFFE8452C);
            launcherText.setText("松手隐藏悬浮球");
        } else {
            launcherBg.setColor(0xCC222222);
            launcherText.setText("拖到这里隐藏悬浮球");
        }
    }
}
