/*
 * Drives the youxifan adapter classes the way QuickSDK calls them: init, a login through the SDK's
 * LoginActivity, role reports, payment, logout and exit. Every QuickSDK notifier records a short
 * text into the heard list, which tests wait on. setUp starts the test server, clears by
 * reflection the singletons that keep state between tests, and initialises AppConfig and the
 * adapter before registering the notifiers. Most tests begin with the login helper, which needs
 * init to succeed first. They then poll the main looper with waitFor until a notifier or the
 * server shows the expected result.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.ScreenKit.started;
import static testsupport.ScreenKit.view;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dralato.release.YYReleaseSDK;
import com.dralato.release.service.InitService;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReleaseApi;
import testsupport.TestServer;

/** QuickSDK's calls into the youxifan adapter, answered by the release layer, the channel SDK and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterTest {

    /**
     * Each notifier appends one entry here. Tests wait for and assert on the exact strings, such
     * as a pay failure carrying the cp order id and its message.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Set by the login notifier. The login helper waits for it to become non-null.
     */
    private UserInfo user;
    private Activity game;

    @Before
    public void setUp() {
        // TestServer starts the server only once per sandbox. It sets the system property to its
        // base URL on every call, before any SDK call here.
        TestServer.start();
        // These statics keep what the previous test in the same sandbox left, so they are reset to
        // null before the adapter is set up again.
        ReflectionHelpers.setStaticField(YYReleaseSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(GameSDKApi.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatManager.class, "instance", null);
        SDKAppService.clean();
        // The cached user model is dropped too, since tests read its id after their own login.
        InitService.mUserInfoModel = null;
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
        // Notifiers are set on QuickSDK's singleton. Each records its outcome as text: failures
        // with their message, pay failures with the cp order id first.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { heard.add("init ok"); }
            public void onFailed(String message, String trace) { heard.add("init " + message); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) { user = userInfo; heard.add("login ok"); }
            public void onFailed(String message, String trace) { heard.add("login " + message); }
            public void onCancel() { heard.add("login cancel"); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { heard.add("logout ok"); }
            public void onFailed(String message, String trace) { heard.add("logout " + message); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { heard.add("pay ok"); }
            public void onFailed(String cpOrderID, String message, String trace) { heard.add("pay " + cpOrderID + " " + message); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { heard.add("exit ok"); }
            public void onFailed(String message, String trace) { heard.add("exit " + message); }
        });
        // A plain Activity stands for the game's activity passed to every adapter call.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs a full login. Init must report success before UserAdapter.login, which starts
     * LoginActivity. That started intent builds the screen, whose fields are filled and protocol
     * box ticked before the login button is pressed.
     */
    private void login(String account, String password) throws Exception {
        SdkAdapter.getInstance().init(game);
        waitFor(() -> heard.contains("init ok"));
        UserAdapter.getInstance().login(game);
        waitFor(() -> shadowStarted());
        // started skips any other activity starts queued before LoginActivity's.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) view(screen, "et_account")).setText(account);
        ((EditText) view(screen, "et_pwd")).setText(password);
        ((CheckBox) view(screen, "a_sdk_protocol_check_box")).setChecked(true);
        view(screen, "btn_login").performClick();
        // Returns only after the login notifier has set user.
        waitFor(() -> user != null);
    }

    /**
     * Peeks rather than takes, so the intent stays queued for started to consume.
     */
    private boolean shadowStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void onCreate_storesTheDevicesOaid() throws Exception {
        // The OAID stored under channel_oaid is 36 characters, the length of a UUID string.
        ActivityAdapter.getInstance().onCreate(game);
        String oaid = AppConfig.getInstance().getConfigValue("channel_oaid");
        assertEquals(36, oaid.length());
        // A second onCreate must store the same value. MdidSdkHelper derives it from ANDROID_ID,
        // or else from a random UUID kept in preferences, so repeated calls agree.
        ActivityAdapter.getInstance().onCreate(game);
        assertEquals(oaid, AppConfig.getInstance().getConfigValue("channel_oaid"));
    }

    @Test
    public void login_givesTheCheckedUserWithRealNameAndAge() throws Exception {
        // The expected age is whole years from the account's birth date to today, so the asserted
        // value grows on each birthday rather than being fixed.
        login("demo001", "demo123");
        assertEquals("demo001", user.getUID());
        assertEquals("1", user.getRealName());
        assertEquals(String.valueOf(ageFrom("19900307")), user.getAge());
        // The extra JSON carries a pi value of 32 characters.
        assertEquals(32, new JSONObject(user.getExtra()).getString("pi").length());
        // getUserInfo gives back the same real-name state after login.
        assertEquals("1", UserAdapter.getInstance().getUserInfo(game).getRealName());
    }

    @Test
    public void roleReports_createThenEnterThenLevelUp_reachTheServer() throws Exception {
        login("demo001", "demo123");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("7");
        role.setServerName("s7");
        role.setGameRoleID("r-flow");
        role.setGameRoleName("hero");
        role.setGameRoleLevel("3");
        // One call with true and then one with false. The test expects the server record for
        // r-flow to have a loginTime before the level change is sent.
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        // Roles are looked up on the server by the user id from InitService's model.
        String uid = InitService.mUserInfoModel.id;
        // Reports reach the server only after the call returns, so the test waits until the record
        // exists and has a loginTime.
        waitFor(() -> ReleaseApi.role(uid, "r-flow") != null && ReleaseApi.role(uid, "r-flow").has("loginTime"));
        role.setGameRoleLevel("4");
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        // Waits for level 4 to replace level 3 in the server record.
        waitFor(() -> "4".equals(ReleaseApi.role(uid, "r-flow").optString("roleLevel")));
        // After one true call and two false calls, the adapter's counter reads 2.
        assertEquals(2, UserAdapter.getInstance().roleUpdateCount);
    }

    @Test
    public void pay_wholeYuanOnly_andAClosedPayPageEndsUnpaid() throws Exception {
        login("demo001", "demo123");
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("7");
        role.setGameRoleID("r-pay");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsID("g1");
        order.setGoodsName("gems");
        // 6.5 is not a whole amount, so the adapter fails this order with PAY_FINISH and is not
        // left at pay.
        order.setAmount(6.5);
        PayAdapter.getInstance().pay(game, order, role);
        waitFor(() -> heard.contains("pay cp-1 PAY_FINISH:PAY_JUST_FINISHED"));
        assertFalse(PayAdapter.getInstance().isAtPay());

        order.setCpOrderID("cp-2");
        // A whole amount of 6 is accepted and marks the adapter at pay as soon as pay returns.
        order.setAmount(6);
        PayAdapter.getInstance().pay(game, order, role);
        assertTrue(PayAdapter.getInstance().isAtPay());
        waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The pay page is built from its started intent and then closed without paying, through
        // pause, stop and destroy in that order.
        ActivityController<FloatWebActivity> page = Robolectric.buildActivity(FloatWebActivity.class,
                started(FloatWebActivity.class)).setup();
        page.pause().stop().destroy();
        // Closing the page must report cp-2 as failed with PAY_FINISH, and no success may be heard
        // for either order.
        waitFor(() -> heard.contains("pay cp-2 PAY_FINISH:PAY_JUST_FINISHED"));
        assertFalse(heard.contains("pay ok"));
    }

    @Test
    public void logoutThenExit_reachTheirNotifiers() throws Exception {
        login("demo001", "demo123");
        // After logout the adapter holds no user.
        UserAdapter.getInstance().logout(game);
        waitFor(() -> heard.contains("logout ok"));
        assertNull(UserAdapter.getInstance().getUserInfo(game));

        // exit shows a confirm dialog. Pressing its yes button must reach the exit notifier.
        SdkAdapter.getInstance().exit(game);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(ShadowDialog.getLatestDialog(), "yes").performClick();
        waitFor(() -> heard.contains("exit ok"));
    }

    @Test
    public void roleCounterAtZero_reportsNothing() throws Exception {
        login("demo001", "demo123");
        // With the counter at zero, the false call below must send no report.
        UserAdapter.getInstance().roleUpdateCount = 0;
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r-zero");
        role.setServerID("7");
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        // There is no condition to wait for here, so the test sleeps, drains the main looper and
        // sleeps again. That gives any background report time to land before asserting none did.
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertNull(ReleaseApi.role(InitService.mUserInfoModel.id, "r-zero"));
    }

    /** Runs the main looper, its clock too (the SDK posts delayed work), until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 600 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms. That is
        // about 60 s of posted-delay time and at least 12 s of real time before timing out.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The final check sits outside the loop, so a timeout fails with a message instead of
        // returning silently.
        assertTrue("timed out", condition.call());
    }

    /** Full years from a birth date (yyyyMMdd) to today: demo001's real-name record at QuickSDK's check. */
    private static int ageFrom(String birth) {
        // Period.between counts full years, so the day before a birthday still gives the lower
        // age.
        return java.time.Period.between(java.time.LocalDate.parse(birth,
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears();
    }
}
