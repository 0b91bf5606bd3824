/*
 * UI tests for the float ball and for FloatWebActivity, run on a game activity from ScreenKit.
 * setUp marks the SDK as logged in without a network login. Each web-page test makes the SDK start
 * FloatWebActivity, rebuilds it from the intent that ScreenKit.started captured, and calls the
 * page's JavaScript interface object directly in place of page script. The main looper is then
 * idled so posted work reaches the game's callbacks before the asserts.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenKit.started;
import static testsupport.ScreenKit.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PayResult;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.IX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.ScreenKit;

/** The float ball and the web pages (pay, anti-addiction) with the page's answers through IX. */
@RunWith(RobolectricTestRunner.class)
public class FloatAndWebTest {

    private Activity game;

    @Before
    public void setUp() {
        game = ScreenKit.game();
        SDKAppService.isLogin = true;// as after LoginSuccess
    }

    @After
    public void tearDown() {
        ScreenKit.reset(game);
    }

    private static IX bridge(Activity page) {
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface, so the
        // one registered as "ix" on the view with id "wx" can be fetched and called directly.
        WebView wv = view(page, "wx");
        return (IX) shadowOf(wv).getJavascriptInterface("ix");
    }

    @Test
    public void floatBall_shownAfterLogin_tapOpensTheUserCentre() throws Exception {
        GameSDKApi.getInstance(game).showFloatView();
        // mView is private, so reflection reads the ball view that FloatManager added.
        Field f = FloatManager.class.getDeclaredField("mView");
        f.setAccessible(true);
        View ball = (View) f.get(FloatManager.getInstance(game));
        // The view has a parent only once it has been added to a window.
        assertTrue("ball in the window", ball.getParent() != null);
        ball.findViewById(com.game.sdk.util.MResource.getIdentifier(game, "id", "ll_fuck")).performClick();
        // The click's work is posted, so idling runs it and records the started activity's intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://sdk.example/oauth", started(FloatWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void payPage_pageResultReachesTheGame_closingReportsPageClosed() {
        final List<Integer> codes = new ArrayList<>();
        GameSDKApi.setOnPayStatusChanged(new OnPayStatusChanged() {
            @Override
            public void onPayStatusChanged(PayResult payResult) {
                codes.add(payResult.getResultCode());
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        // Each key gets its own name plus "1" as its value, for example roleId becomes "roleId1";
        // money is set on its own to "6".
        for (String k : new String[]{"roleId", "serverId", "productName", "productDesc", "attach", "sign", "uId"}) {
            params.put(k, k + "1");
        }
        params.put("money", "6");
        GameSDKApi.getInstance(game).showPay(game, params);
        ActivityController<FloatWebActivity> page = Robolectric.buildActivity(FloatWebActivity.class,
                started(FloatWebActivity.class)).setup();

        // The page reports result code 1, and after idling the game's pay listener must have heard
        // exactly that.
        bridge(page.get()).payResult(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", codes.toString());
        // Destroying the page adds code 0, the closed-page report, after the 1 already delivered.
        page.pause().stop().destroy();
        assertEquals("[1, 0]", codes.toString());
    }

    @Test
    public void antiAddictionChange_tokenGoesToTheCaller_andClosesThePage() {
        final List<String> tokens = new ArrayList<>();
        GameSDKApi.getInstance(game).changeAntiAddiction(game, new IBaseCallBack<String>() {
            @Override
            public void onSuccess(String params) {
                tokens.add(params);
            }

            @Override
            public void onFail(String msg) {
                tokens.add("fail " + msg);
            }
        });
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class,
                started(FloatWebActivity.class)).setup().get();
        // The token the page passes must reach onSuccess unchanged, and the page must then be
        // finishing.
        bridge(page).antiAddictionToken("anti-token");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[anti-token]", tokens.toString());
        assertTrue(page.isFinishing());
    }
}
