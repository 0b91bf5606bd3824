/*
 * Looks resources up by name and type in the app's own package, where getIdentifier returns 0 when
 * nothing matches.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源id(资源在应用包名下, 由 getIdentifier 查找), 找不到时为 0
 */
public class MResource {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(Context context, String name) {
        return getIdentifier(context, Constants.Resouce.LAYOUT, name);
    }

    /**
     * 颜色值(不是资源id), 可直接用于 setTextColor
     */
    public static int getColorInt(Context context, String name) {
        // A missing colour gives id 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, Constants.Resouce.COLOR, name));
    }
}
