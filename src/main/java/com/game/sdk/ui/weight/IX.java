/*
 * Exposes methods that page scripts call through a JavaScript interface. They read the pay
 * parameters, report pay results, hand back an anti-addiction token or failure, resume login after
 * the anti-addiction check, and close the page. Every callback method logs, then posts its work to
 * the activity's UI thread via runOnUi. The closing ones go through closePage, which sets
 * FloatWebActivity.closeFromWebAtAddiction, stops the WebView if setWebView gave one, and finishes
 * the activity.
 */
package com.game.sdk.ui.weight;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.PayResult;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.LogUtil;

/**
 * 网页的 js 桥接(网页里以 window.ix 调用): 支付参数、支付结果、防沉迷 token、登录继续、关闭页面。
 * js 在 WebView 的桥接线程调用这些方法, 这里统一切回主线程再交给 SDK 的回调。
 */
public class IX {

    private static final String TAG = "-----IX-----";

    private Activity mActivity;
    private WebView mWebView;

    public IX(Activity activity) {
        mActivity = activity;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    /**
     * 支付页取支付参数: GameSDKApi.showPay 存下的 JSON(serverid, roleid, money, attach, productname,
     * productdesc, payCpSign, cpUid)
     */
    @JavascriptInterface
    public String getPayParams() {
        // Read directly on the bridge thread, without switching to the UI thread, since it only
        // returns a field.
        return SDKAppService.payParams;
    }

    /**
     * 支付结果: 0 支付页关闭, 1 成功, 2 失败, 3 取消, 4 错误, 5 其他
     */
    @JavascriptInterface
    public void payResult(final int code) {
        LogUtil.getInstance(TAG).d("payResult code = " + code);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The code is wrapped in a PayResult. With no listener set, the result is dropped.
                if (GameSDKApi.sOnPayStatusChanged != null) {
                    GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(code));
                }
            }
        });
    }

    /**
     * 修改防沉迷成功: 把新 token 交给 changeAntiAddiction 的调用方, 并关闭页面
     */
    @JavascriptInterface
    public void antiAddictionToken(final String token) {
        LogUtil.getInstance(TAG).d("antiAddictionToken");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // closePage runs before the callback, so the page is already finishing when the
                // caller receives the token.
                closePage();
                GameSDKApi.antiAddictionCallBack.onSuccess(token);
            }
        });
    }

    /**
     * 修改防沉迷失败: 把原因交给调用方, 并关闭页面
     */
    @JavascriptInterface
    public void antiAddictionFail(final String msg) {
        LogUtil.getInstance(TAG).d("antiAddictionFail msg = " + msg);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // As with the token path, the page is closed before the failure reaches the
                // caller.
                closePage();
                GameSDKApi.antiAddictionCallBack.onFail(msg);
            }
        });
    }

    /**
     * 登录时的防沉迷页面验证通过: 关闭页面并继续登录, 弹窗状态以网页给出的为准
     */
    @JavascriptInterface
    public void loginSuccess(final int popupStatus, final int closeStatus) {
        LogUtil.getInstance(TAG).d("loginSuccess popupStatus = " + popupStatus + ", closeStatus = " + closeStatus);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                closePage();
                // Uses GameSDKApi.getAcontext() rather than this bridge's activity, which
                // closePage has just asked to finish.
                GameSDKApi.go_saveLoginSuccessData(GameSDKApi.getAcontext(), popupStatus, closeStatus);
            }
        });
    }

    /**
     * 网页自己关闭页面; 防沉迷页面由网页关闭时不再继续登录
     */
    @JavascriptInterface
    public void close() {
        LogUtil.getInstance(TAG).d("close");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                closePage();
            }
        });
    }

    private void closePage() {
        // Set on every close path, including after a token, a failure or a login success, not only
        // when the page closes itself.
        FloatWebActivity.closeFromWebAtAddiction = true;
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        // Prevents finishing twice when several calls arrive one after another.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    private void runOnUi(Runnable runnable) {
        // runOnUiThread runs the code at once when already on the UI thread, and otherwise posts
        // it there.
        mActivity.runOnUiThread(runnable);
    }
}
