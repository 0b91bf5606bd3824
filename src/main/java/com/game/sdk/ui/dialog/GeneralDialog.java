/*
 * Builds a modal dialog with an optional title and body, plus either one button or a cancel/ok
 * pair, all resolved from a layout by resource name. Builder collects the texts and one
 * OnClickListener and hands them to the constructor, and nothing is inflated until onCreate.
 * onCreate runs initData, initView and setViewData in that order. The first decides single or
 * double mode and creates listeners, the second looks up widgets and dims the window, and the
 * third attaches listeners and hides any widget whose text is empty. Each button click is
 * forwarded to the one listener with a DialogInterface button constant.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * 通用dialog，主要涉及的基础View：标题、正文、主按钮、次按钮。
 */
public class GeneralDialog extends Dialog {

    private Button widgetCancel; // 取消按钮
    private Button widgetOk; // 确定按钮
    private Button widgetSingle; // 单个按钮
    private TextView widgetTitle; // 标题
    private TextView widgetContent; // 正文
    private String title; // 标题
    private String content; // 内容
    private String positiveText; // 正向按钮文字
    private String negativeText; // 负向按钮文字
    private String singleText; // 主按钮
    /**
     * Receives every button click; none of the dialog's own listeners dismiss it, so closing is up
     * to this listener.
     */
    private OnClickListener clickListener; // 按钮点击事件监听器
    private View.OnClickListener negativeClickListener;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener singleClickListener; // 单个按钮点击事件

    /**
     * True when singleText is non-empty; decides which buttons get listeners and which button
     * enableMajorButton and disableMajorButton touch.
     */
    private boolean isSingle;// 按钮类型

    public GeneralDialog(@NonNull Context context, String title, String content, String singleText, String negativeText, String positiveText, OnClickListener clickListener) {
        super(context, MResource.getIdentifier(context,"style","YXFcustomDialog"));
        this.title = title;
        this.content = content;
        this.singleText = singleText;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: setViewData needs both the listeners from initData and the
        // widgets from initView.
        setContentView(MResource.getLayoutID(getContext(), "a_sdk_dialog_general"));
        initData();
        initView();
        setViewData();
    }

    /**
     * 根据是否单按钮，初始化按钮点击监听
     *
     * @see {@link #initData()}、{@link #initView()}、{@link #setViewData()}、{@link #showWidgetIfHas(View, String)}
     */
    private void initData() {
        // Any non-empty single text selects single mode, whatever the negative and positive texts
        // are.
        isSingle = !TextUtils.isEmpty(singleText);
        if (isSingle) {
            singleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode reports BUTTON_NEUTRAL, and the pair below reports
                    // BUTTON_NEGATIVE and BUTTON_POSITIVE, each together with the widget that was
                    // clicked.
                    clickListener.onClick(GeneralDialog.this, widgetSingle, DialogInterface.BUTTON_NEUTRAL);
                }
            };
        } else {
            negativeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(GeneralDialog.this, widgetCancel, DialogInterface.BUTTON_NEGATIVE);
                }
            };
            positiveClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(GeneralDialog.this, widgetOk, DialogInterface.BUTTON_POSITIVE);
                }
            };
        }
    }

    /**
     * 初始化控件，并设置弹窗窗口的效果（窗体背景透明度）
     *
     * @see {@link #initData()}、{@link #initView()}、{@link #setViewData()}、{@link #showWidgetIfHas(View, String)}
     */
    private void initView() {
        widgetTitle = (TextView) findViewById(MResource.getIdentifier(getContext(), "id", "title"));
        widgetContent = (TextView) findViewById(MResource.getIdentifier(getContext(), "id", "content"));
        widgetCancel = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "cancel"));
        widgetOk = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "ok"));
        widgetSingle = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "single"));

        // 设置窗口的效果
        Window win = getWindow();
        // getWindow can return null, so the dim settings are applied only when a window exists;
        // 0.5 darkens the content behind the dialog by half.
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setDimAmount(0.5f); // 窗体透明度
        }
        // The back key and outside touches do not close the dialog, so in normal use a button
        // listener must do it.
        setCancelable(false);
    }

    /**
     * 为按钮设置数据
     *
     * @see {@link #initData()}、{@link #initView()}、{@link #setViewData()}、{@link #showWidgetIfHas(View, String)}
     */
    private void setViewData() {
        if (isSingle) {
            widgetSingle.setOnClickListener(singleClickListener);
        } else {
            widgetCancel.setOnClickListener(negativeClickListener);
            widgetOk.setOnClickListener(positiveClickListener);
        }

        // Visibility follows the texts: a null or empty string hides its widget, so buttons of the
        // unused mode disappear as long as their texts were never set.
        showWidgetIfHas(widgetTitle, title);
        showWidgetIfHas(widgetContent, content);
        showWidgetIfHas(widgetSingle, singleText);
        showWidgetIfHas(widgetOk, positiveText);
        showWidgetIfHas(widgetCancel, negativeText);
    }

    /**
     * 设置按钮数据
     *
     * @param widget
     * @param content
     * @see {@link #initData()}、{@link #initView()}、{@link #setViewData()}、{@link #showWidgetIfHas(View, String)}
     */
    private void showWidgetIfHas(View widget, String content) {
        // TextUtils.isEmpty treats null and "" alike, so a text never given to the Builder hides
        // its widget.
        if (TextUtils.isEmpty(content)) {
            widget.setVisibility(View.GONE);
        } else {
            widget.setVisibility(View.VISIBLE);
            // Views that are neither Button nor TextView only have their visibility changed.
            if (widget instanceof Button) {
                ((Button) widget).setText(content);
            } else if (widget instanceof TextView) {
                ((TextView) widget).setText(content);
            }
        }
    }

    /**
     * 启用确定按钮
     */
    public void enableMajorButton() {
        // Call only after the dialog has been shown, since the button fields stay null until
        // onCreate runs initView.
        if (isSingle) {
            widgetSingle.setEnabled(true);
        } else {
            widgetOk.setEnabled(true);
        }
    }

    /**
     * 关闭确定按钮
     */
    public void disableMajorButton() {
        if (isSingle) {
            widgetSingle.setEnabled(false);
        } else {
            widgetOk.setEnabled(false);
        }
    }

    /**
     * One callback serves all buttons: which tells them apart, and dialog lets the handler dismiss
     * or update the dialog.
     */
    public interface OnClickListener {
        /**
         * @param dialog
         * @param widget
         * @param which  被点击的按钮，取值为 DialogInterface.BUTTON_*
         */
        void onClick(GeneralDialog dialog, View widget, int which);
    }

    // 构造器
    public static class Builder {
        private Context context;
        private String title; // 标题
        private String content; // 正文
        private String positiveText; // 正向按钮文字
        private String negativeText; // 负向按钮文字
        private String singleText; // 主按钮
        private OnClickListener clickListener; // 按钮点击事件监听器

        /**
         * 构造器，上下文
         *
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置标题
         *
         * @param title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         *
         * @param content
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置单个按钮
         *
         * @param singleText
         */
        public Builder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        /**
         * 设置两个
         */
        public Builder setDoubleText(String negativeText, String positiveText) {
            // Sets both texts of the two-button mode; they only get click listeners when no single
            // text is set.
            this.negativeText = negativeText;
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 设置监听
         *
         * @param clickListener
         */
        public Builder setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * 创建
         *
         * @return GeneralDialog
         */
        public GeneralDialog create() {
            // Fields never set are passed as null, which hides the matching widget; the listener
            // is passed through as given.
            return new GeneralDialog(context, title, content, singleText, negativeText, positiveText, clickListener);
        }
    }
}
