/*
 * Tests showUiLogin, which opens one of two screens. Without quick login it starts LoginActivity,
 * and the tests check its fields, its protocol check box and the tips for missing input. With the
 * quick-login package installed and a token preloaded it starts LoginQuickActivity, which leads to
 * SubAccountActivity. Activities are rebuilt from the intents ScreenKit.started records, and
 * background requests are awaited with waitFor. A login that succeeds goes on to a welcome dialog,
 * then to the game's listener and a PushDialog popup, so the tests wait for each step and move the
 * main looper's clock six seconds on between them. NATIVE graphics mode lets the screenshot draw
 * real pixels.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.ScreenKit.message;
import static testsupport.ScreenKit.started;
import static testsupport.ScreenKit.view;
import static testsupport.ScreenKit.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anjiu.buff.BuffTokenProvider;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.ui.mainUI.SubAccountActivity;
import com.game.sdk.util.Tip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.ScreenKit;

/** GameSDKApi.showUiLogin opens the account login (or the BUFF quick login) and its checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest {

    private Activity game;

    @Before
    public void setUp() {
        game = ScreenKit.game();
    }

    @After
    public void tearDown() {
        ScreenKit.reset(game);
    }

    /**
     * showUiLogin only starts the activity; the test builds it from the recorded intent and runs
     * setup to get a live screen.
     */
    private LoginActivity openLogin() {
        GameSDKApi.getInstance(game).showUiLogin();
        return Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
    }

    private void fill(LoginActivity login, String account, String pwd) {
        ((EditText) view(login, "et_account")).setText(account);
        ((EditText) view(login, "et_pwd")).setText(pwd);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void showUiLogin_opensLoginScreen_andRefusesEmptyAccount() throws Exception {
        LoginActivity login = openLogin();
        // Each listed id must be found in the inflated layout, and the id is the failure message.
        for (String id : new String[]{"et_account", "et_pwd", "btn_login", "bt_forget", "a_sdk_protocol_check_box",
                "tv_login_pwd_protocol", "tv_login_pwd_privacy"}) {
            assertNotNull(id, view(login, id));
        }
        assertEquals("《用户协议》", ((TextView) view(login, "tv_login_pwd_protocol")).getText().toString());
        screenshot(login, new File("target/login-screen.png"));

        // With both fields empty the account is checked first, so the tip is USERNAME_EMPTY and
        // the screen stays open.
        view(login, "btn_login").performClick();
        assertEquals(Tip.USERNAME_EMPTY, message());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginActivity login = openLogin();
        fill(login, "demo001", "");
        view(login, "btn_login").performClick();
        assertEquals(Tip.PASSWORD_EMPTY, message());
    }

    /** The logins that the game's login listener hears. */
    private static List<LogincallBack> gameLogins() {
        final List<LogincallBack> games = new ArrayList<>();
        // Replaces the static listener so that logins reported to the game collect in the returned
        // list; loginError is ignored.
        GameSDKApi.sLoginListener = new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                games.add(logincallBack);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
            }
        };
        return games;
    }

    @Test
    public void uncheckedProtocolBoxIsRefused_checkedBoxLogsIn() throws Exception {
        final List<LogincallBack> games = gameLogins();
        final LoginActivity login = openLogin();
        fill(login, "demo001", "demo123");
        Button btn = view(login, "btn_login");
        assertTrue("6+ characters in both fields enable login", btn.isEnabled());
        btn.performClick();
        // Valid credentials are still refused until the protocol box is checked.
        assertEquals(Tip.PLEASE_AGREE_PROTOCOL, message());

        ((CheckBox) view(login, "a_sdk_protocol_check_box")).setChecked(true);
        btn.performClick();
        // The screen finishes once the login has gone through, and SDKAppService then holds the
        // user.
        waitFor(() -> login.isFinishing());
        assertEquals("demo001", SDKAppService.yxfUserInfo.username);
        // a login goes on with the welcome bar (GameSDKApi.go_saveLoginSuccessData, type 3), then
        // back to the game (its login listener) and the login popup
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowLoginAnimDialog);
        // Moves the main looper's clock six seconds on so that work delayed after the welcome
        // dialog runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> !games.isEmpty() && ShadowDialog.getLatestDialog() instanceof PushDialog);
        assertEquals("demo001", games.get(0).username);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's exit button must dismiss it.
        view(popup, "exit").performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void buffAppInstalled_quickLoginGoesToSubAccounts_whereAnAddedOneLogsIn() throws Exception {
        final List<LogincallBack> games = gameLogins();
        // Registers the token content provider and a package with that name, then preloads a
        // token, so that showUiLogin opens the quick-login screen.
        org.robolectric.Robolectric.setupContentProvider(BuffTokenProvider.class, BuffTokenProvider.AUTHORITY);
        PackageInfo buff = new PackageInfo();
        buff.packageName = "com.anjiu.buff";
        shadowOf(game.getPackageManager()).installPackage(buff);
        SDKAppService.preLoadBuffInfo = BuffInfo.parse("{\"status\":1,\"token\":\"buff-demo-token\"}");

        GameSDKApi.getInstance(game).showUiLogin();
        final LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class,
                started(LoginQuickActivity.class)).setup().get();
        final Button btn = view(quick, "btn_quick_login");
        // The button turns enabled after the token's phone has been fetched, and the number is
        // shown masked.
        waitFor(() -> btn.isEnabled());
        assertEquals("139****0002", ((TextView) view(quick, "tv_quick_phone")).getText().toString());

        btn.performClick();
        assertEquals(Tip.PLEASE_AGREE_PROTOCOL, message());
        ((CheckBox) view(quick, "a_sdk_protocol_check_box")).setChecked(true);
        btn.performClick();
        // Quick login finishes this screen and starts the sub-account list with the full phone
        // number.
        waitFor(() -> quick.isFinishing());
        Intent intent = started(SubAccountActivity.class);
        assertEquals("13900000002", intent.getStringExtra("phone"));

        // 添加小号, 确定, then the new row logs in
        final SubAccountActivity subs = Robolectric.buildActivity(SubAccountActivity.class, intent).setup().get();
        final ListView list = view(subs, "list");
        // Adding an account and confirming the dialog must grow the list by exactly one row.
        final int before = list.getAdapter().getCount();
        view(subs, "btn_add").performClick();
        view(ShadowDialog.getLatestDialog(), "ok").performClick();
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        // The new name is read at index before - 1, so with 3 rows before the add it reads row 2;
        // the tip must name that account.
        String added = (String) list.getItemAtPosition(before - 1);
        assertEquals("小号" + added + "创建成功", message());
        // Clicking that same row logs the new account in, and the game's listener must hear its
        // name.
        list.performItemClick(null, before - 1, before - 1);
        waitFor(() -> subs.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // the login popup is the last of the login's work
        waitFor(() -> !games.isEmpty() && ShadowDialog.getLatestDialog() instanceof PushDialog);
        assertEquals(added, games.get(0).username);
    }

    /** Draws the login window to a PNG (look at it to check the fields and buttons are readable). */
    private static void screenshot(Activity activity, File out) throws Exception {
        // Uses the decor view's laid-out size, or 700 by 900 when it has none yet.
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 700;
        int h = root.getHeight() > 0 ? root.getHeight() : 900;
        // The width is exact, while AT_MOST lets the window measure shorter than h.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A dark fill under the drawing makes the window's edges stand out.
        canvas.drawColor(Color.DKGRAY);// the game behind the dialog window
        root.draw(canvas);
        // Creates the target folder if it is absent; each run overwrites the PNG.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
