/*
 * A ListView whose measured height is capped by setListViewHeight. With a positive cap, the height
 * spec becomes AT_MOST that value, so the list wraps shorter content and scrolls beyond it. A cap
 * of zero or less leaves the parent's spec untouched.
 */
package com.game.sdk.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限制最大高度的ListView: 内容不超过最大高度时按内容高度显示, 超过后固定在最大高度并可滚动
 */
public class MyMaxHeightListView extends ListView {

    /** 最大高度(px), 0 表示不限制 */
    private int listViewHeight;

    public MyMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        // Asks for a new layout pass so the new cap takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > 0) {
            // Replaces the parent's spec entirely. A 300 px cap with five 80 px rows measures 300
            // px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
