/*
 * Converts dp to pixels using the display density, and reads the current display width and height
 * in pixels.
 */
package com.game.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具: dp 转 px, 屏幕宽高(px)
 */
public class DimensionUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These pixel sizes follow the current orientation.
        return dm.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
