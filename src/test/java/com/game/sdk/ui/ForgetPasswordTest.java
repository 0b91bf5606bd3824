/*
 * Walks the forgotten-password flow that starts from the login screen's forget button. openChooser
 * opens the login screen, presses the button and builds the chooser from the intent it started.
 * The phone path hands the username on to the captcha screen and then to the SMS-code screen, and
 * the test checks that short codes are refused with a tip. The SMS screen is built from an intent
 * the test writes itself with the extras the captcha step passes on. The e-mail path needs an
 * account name and then waits, through waitFor, for the server's tip that the reset mail was sent.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.ScreenKit.message;
import static testsupport.ScreenKit.started;
import static testsupport.ScreenKit.view;
import static testsupport.ScreenKit.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.mainUI.ForgetChoseActivity;
import com.game.sdk.ui.mainUI.ForgetPwdActivity;
import com.game.sdk.ui.mainUI.ForgetPwdPhoneActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.Tip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ScreenKit;

/** Forgotten password from the login screen: the phone path (captcha, SMS code) and the e-mail path. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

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
     * Every activity here is rebuilt from the intent ScreenKit.started recorded and taken through
     * setup, because the SDK only starts them.
     */
    private ForgetChoseActivity openChooser() {
        GameSDKApi.getInstance(game).showUiLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        view(login, "bt_forget").performClick();
        // The forget button closes the login screen as it opens the chooser.
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(ForgetChoseActivity.class, started(ForgetChoseActivity.class)).setup().get();
    }

    @Test
    public void phonePath_captchaThenSmsCode_refusesIncompleteCodes() {
        ForgetChoseActivity chooser = openChooser();
        ((EditText) view(chooser, "username")).setText("demo001");
        view(chooser, "btn_forget_phone").performClick();
        Intent toCaptcha = started(ForgetPwdActivity.class);
        // The account typed in the chooser must travel as the "username" extra and prefill the
        // captcha screen.
        assertEquals("demo001", toCaptcha.getStringExtra("username"));

        ForgetPwdActivity captcha = Robolectric.buildActivity(ForgetPwdActivity.class, toCaptcha).setup().get();
        assertEquals("demo001", ((EditText) view(captcha, "username")).getText().toString());
        ((EditText) view(captcha, "et_code")).setText("12");
        // A 2-digit captcha is refused before any request is sent.
        view(captcha, "submit").performClick();
        assertEquals("请输入4位验证码", message());

        // what the captcha step hands on when the account has a phone
        Intent toSms = new Intent(game, ForgetPwdPhoneActivity.class)
                .putExtra("username", "demo001").putExtra("mobile", "13800000001").putExtra("email", "");
        ForgetPwdPhoneActivity sms = Robolectric.buildActivity(ForgetPwdPhoneActivity.class, toSms).setup().get();
        // With a mobile extra and an empty email extra, the first title row shows and the second
        // is hidden.
        assertEquals(View.VISIBLE, view(sms, "rl_in_title_one").getVisibility());
        assertEquals(View.GONE, view(sms, "rl_in_title_two").getVisibility());
        ((EditText) view(sms, "et_pwd")).setText("newpass1");
        ((EditText) view(sms, "et_vetify")).setText("123");
        Button submit = view(sms, "btn_login");
        // Three digits keep the button disabled, and a click on it still shows the short-code tip.
        assertFalse("a 3-digit code keeps submit disabled", submit.isEnabled());
        submit.performClick();
        assertEquals(Tip.SEND_CODE_LESS, message());
    }

    @Test
    public void emailPath_needsAccount_thenSendsResetMail() throws Exception {
        final ForgetChoseActivity chooser = openChooser();
        view(chooser, "btn_forget_email").performClick();
        // With no account typed, the e-mail path stops at the empty-username tip.
        assertEquals(Tip.USERNAME_EMPTY, message());

        ((EditText) view(chooser, "username")).setText("player02");
        view(chooser, "btn_forget_email").performClick();
        // message() may be null until the server answers, so String.valueOf keeps the check from
        // throwing while it polls.
        waitFor(() -> String.valueOf(message()).startsWith("重置邮件已发送"));
    }
}
