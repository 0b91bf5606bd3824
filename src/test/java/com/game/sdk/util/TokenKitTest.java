/*
 * Checks how TokenKit keeps saved logins as JSON. It covers the account list the login screen
 * reads, replacing an account saved twice, clearing a token, and the last-login record kept per
 * login type and overall. Each test runs between SdkTestKit.start and SdkTestKit.stop. The first
 * test gets its token from a real login through SdkTestKit.login before saving it.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.game.sdk.GameSDKApplication;
import com.game.sdk.SdkTestKit;
import com.game.sdk.ui.mainUI.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class TokenKitTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = SdkTestKit.start();
    }

    @After
    public void tearDown() {
        SdkTestKit.stop();
    }

    @Test
    public void savedAccountIsOfferedByTheNextLoginScreen() {
        // The token is taken from the data of the login answer.
        String token = SdkTestKit.login("player02", "pass2345").getData().getToken();
        TokenKit.saveUserInfo(activity, "player02", "", token, TokenKit.Type.username);

        // A LoginActivity built after the save must prefill its account field with the saved name.
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = next.findViewById(MResource.getIdentifier(next, "id", "et_account"));
        assertEquals("player02", account.getText().toString());
    }

    @Test
    public void accountsAreKeptOncePerNameAndTokensCanBeCleared() {
        TokenKit.saveUserInfo(activity, "a1", "", "t1", TokenKit.Type.username);
        TokenKit.saveUserInfo(activity, "a2", "", "t2", TokenKit.Type.username);
        // Saving a1 again replaces its entry instead of adding a third and moves it to the end.
        // Index 1 now holds a1 with t3, and a2 sits at index 0.
        TokenKit.saveUserInfo(activity, "a1", "", "t3", TokenKit.Type.username);
        JSONArray users = TokenKit.getUserInfo(activity);
        assertEquals(2, users.length());
        assertEquals("a1", users.optJSONObject(1).optString("username"));
        assertEquals("t3", users.optJSONObject(1).optString("token"));

        // Clearing empties a1's token both in the list and in the last-login record but keeps the
        // entry, so index 1 still exists and a2 keeps t2.
        TokenKit.clearUserInfo(activity, "a1", "", TokenKit.Type.username);
        assertEquals("", TokenKit.getUserInfo(activity).optJSONObject(1).optString("token"));
        assertEquals("", TokenKit.getLastLoginInfo(activity).optString("token"));
        assertEquals("t2", TokenKit.getUserInfo(activity).optJSONObject(0).optString("token"));
    }

    @Test
    public void lastLoginIsKeptPerTypeAndOverall() {
        // A phone login is saved under the sub-account name sub_2, with the phone number as the
        // second argument and p1 as its token.
        TokenKit.saveUserInfo(activity, "sub_2", "13800000001", "p1", TokenKit.Type.phone);
        TokenKit.saveUserInfo(activity, "a1", "", "t1", TokenKit.Type.username);

        // The overall last login follows the latest save, here the username one, even though a
        // phone login was saved before it.
        assertEquals(TokenKit.Type.username.name(), TokenKit.getLastLoginInfo(activity).optString("type"));
        JSONObject phone = TokenKit.getLastLoginInfo(activity, TokenKit.Type.phone);
        assertEquals("sub_2", phone.optString("select_username"));
        assertEquals("p1", phone.optString("token"));
        // phone logins do not join the account list
        assertEquals(1, TokenKit.getUserInfo(activity).length());
        // A type that was never saved gives an empty object, not null, so length can be called on
        // it.
        assertEquals(0, TokenKit.getLastLoginInfo(activity, TokenKit.Type.buff).length());
    }
}
