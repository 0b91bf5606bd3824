/*
 * Robolectric tests that drive the demo activity TestMainAct by clicking its buttons and typing
 * into its fields. They then wait for expected text in the on-screen log, or check state held by
 * the release server stub, InitService, SDKAppService and SpUtil. setUp starts the test server,
 * clears static singletons and login state left by earlier tests, and builds a fresh activity. The
 * helpers poll: click settles the main looper for 100 ms, and waitFor repeats settle for up to 15
 * seconds until a condition holds. login runs init and the channel login, then waits for the login
 * popup.
 */
package com.dralato.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dralato.release.platform.FunctionSupport;
import com.dralato.release.service.InitService;
import com.dralato.release.util.GetMergeSDKImei;
import com.dralato.release.util.SpUtil;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.IX;
import com.quicksdk.apiadapter.youxifan.ChannelApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ReleaseApi;
import stubserver.StubServer;
import testsupport.TestServer;
import test.TestMainAct;

/**
 * Each release-layer job pressed on the demo screen (TestMainAct) and answered by the real
 * YXFPlatform, the channel SDK and the stand-in servers; the on-screen log shows the ICallback results.
 */
@RunWith(RobolectricTestRunner.class)
public class YYReleaseSDKTest {

    private TestMainAct main;

    @Before
    public void setUp() {
        TestServer.start();
        // singletons of earlier tests in this sandbox
        ReflectionHelpers.setStaticField(YYReleaseSDK.class, "instance", null);
        // With these nulled, getInstance builds new objects bound to this test's activity instead
        // of reusing ones that hold an earlier test's state.
        ReflectionHelpers.setStaticField(GameSDKApi.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatManager.class, "instance", null);
        SDKAppService.clean();
        InitService.mUserInfoModel = null;
        // These are the defaults every test starts from: no user model and logout allowed. The
        // logout test changes supportLogOut.
        FunctionSupport.supportLogOut = true;
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        main = Robolectric.buildActivity(TestMainAct.class).setup().get();
    }

    @Test
    public void applicationChainFillsDeviceInformation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChannelApplication);
        // These three values are cleared so the assertions below can pass only if this onCreate
        // call sets them again.
        YYReleaseSDK.phoneInformation = null;
        SpUtil.merge_androidId = "";
        ReflectionHelpers.setStaticField(SDKAppService.class, "applicationCheck", false);
        // A fixed Android ID lets the device code be compared with an exact value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        app.onCreate();

        assertEquals("a1b2c3d4e5f60718", YYReleaseSDK.phoneInformation.getDeviceCode());
        // Compared with a second call to createMergetAndroidId, so that function must give the
        // same result for the same device each time.
        assertEquals(GetMergeSDKImei.createMergetAndroidId(app), SpUtil.merge_androidId);
        assertEquals(32, SpUtil.merge_androidId.length());
        // YXFPlatform.onAppCreate -> GameSDKApplication.init
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(SDKAppService.class, "applicationCheck"));
    }

    @Test
    public void init() throws Exception {
        click("init");
        waitLog("initSuccess");
    }

    @Test
    public void loginGivesTheUserTheReleaseServerMade() throws Exception {
        login(false);
        String log = log();
        // Takes the text after "sessionId = " (12 characters) up to the end of that log line; for
        // example, "sessionId = abc\n..." yields "abc".
        String sessionId = log.substring(log.indexOf("sessionId = ") + 12).split("\n")[0].trim();
        assertEquals("demo001", ReleaseApi.userOfSession(sessionId));
        assertEquals("demo001", InitService.mUserInfoModel.pid);
        assertEquals("3001", InitService.mUserInfoModel.appId);
        // the demo game's server accepts the session
        waitLog("模拟CP校验 requestSuccess");
    }

    @Test
    public void loginCheckAnsweredWithAnotherCodeIsALoginError() throws Exception {
        // The route is swapped for one that answers code 2. The original is restored in finally,
        // so a failed assertion doesn't leave later tests with the changed route.
        StubServer.Handler own = answer("/account/loginfilter", r -> new JSONObject().put("code", 2).put("msg", "维护中"));
        try {
            login(false, "login fail");
        } finally {
            answer("/account/loginfilter", own);
        }
        assertFalse(log().contains("loginSuccess"));
    }

    @Test
    public void tokenTheChannelDidNotIssueIsRefused() throws Exception {
        login(true);
        assertTrue(log().contains("onError type = 2  , message = token无效"));
        assertFalse(log().contains("loginSuccess"));
        // After the refusal, no user model may be stored.
        assertNull(InitService.mUserInfoModel);
    }

    @Test
    public void createRole() throws Exception {
        login(false);
        createRoleNamed("hero");
    }

    @Test
    public void setGameInfoAnswersTheServersLoginTime() throws Exception {
        login(false);
        createRoleNamed("hero");
        click("item_begin");
        waitLog("setGameInfoSuccess");
        // The role is looked up on the release server by the logged-in user's ID and the demo
        // screen's role ID.
        JSONObject role = ReleaseApi.role(InitService.mUserInfoModel.id, "111111");
        // The login time in the log must be exactly the value the server stored.
        assertTrue(log().contains("setGameInfoSuccess  loginTime =" + role.getString("loginTime")));
        assertEquals("hero", role.getString("roleName"));
    }

    @Test
    public void levelUpIsReportedToTheReleaseServer() throws Exception {
        login(false);
        type("role_name", "hero");
        click("item_levelRoleUpdate");
        final String uid = InitService.mUserInfoModel.id;
        // There is no log line to wait for here, so the test polls the server until the role
        // appears.
        assertTrue(waitFor(() -> ReleaseApi.role(uid, "111111") != null));
        JSONObject role = ReleaseApi.role(uid, "111111");
        assertEquals("1", role.getString("roleLevel"));
        assertEquals("big", role.getString("zoneName"));
        // roleExtInfo is a JSON string nested inside the role JSON, which is why it is parsed a
        // second time.
        assertEquals("皇朝※贵族", new JSONObject(role.getString("roleExtInfo")).getString("partyName"));
    }

    @Test
    public void payOpensThePayPageWithTheServersOrderAndSign() throws Exception {
        login(false);
        createRoleNamed("hero");
        // The 1000 typed here shows up as 1000 in the server's order but as 10 in the page's pay
        // parameters.
        type("customPaytEdit", "1000");
        click("doneCusompay");
        Activity page = nextScreen();
        assertTrue(page instanceof FloatWebActivity);

        // the page asks the bridge what to charge
        IX bridge = new IX(page);
        // getPayParams is called directly, the way the page would call it; its attach field is the
        // key of the server's order.
        JSONObject pay = new JSONObject(bridge.getPayParams());
        JSONObject order = ReleaseApi.order(pay.getString("attach"));
        assertEquals("1000", order.getString("money"));
        // The page must carry the sign the server stored for that order.
        assertEquals(order.getString("sign"), pay.getString("payCpSign"));
        assertEquals("10", pay.getString("money"));
        assertEquals("111111", pay.getString("roleid"));
        assertEquals("2065", pay.getString("serverid"));
        assertEquals(InitService.mUserInfoModel.id, pay.getString("cpUid"));
        assertFalse(order.getBoolean("paid"));

        // the page is closed without paying
        bridge.payResult(0);
        // A page closed without paying is reported as error type 8, and no success is logged.
        waitLog("onError type = 8  , message = PAY_JUST_FINISHED");
        assertFalse(log().contains("paySuccess"));
    }

    @Test
    public void payAmountsRefusedByServerAndPlatform() throws Exception {
        login(false);
        createRoleNamed("hero");
        type("customPaytEdit", "0");
        click("doneCusompay");
        waitLog("onError type = 3  , message = 金额错误");

        // 1050 is refused as a fractional amount: read the way 1000 became 10 above, it is 10.50.
        type("customPaytEdit", "1050");
        click("doneCusompay");
        waitLog("onError type = 3  , message = 不支持小数金额");
        waitLog("onError type = 8  , message = PAY_JUST_FINISHED");
    }

    @Test
    public void logoutEndsTheSessionUnlessSwitchedOff() throws Exception {
        login(false);
        // With logout switched off, the click only shows a toast and the login state stays as it
        // was.
        FunctionSupport.supportLogOut = false;
        click("logout");
        assertEquals("当前平台不支持注销", ShadowToast.getTextOfLatestToast());
        assertTrue(SDKAppService.isLogin);

        FunctionSupport.supportLogOut = true;
        click("logout");
        assertNull(InitService.mUserInfoModel);
        assertFalse(SDKAppService.isLogin);
    }

    @Test
    public void exitConfirmedInTheDialogFinishesTheGame() throws Exception {
        click("init");
        waitLog("initSuccess");
        click("exit");
        // Answering no leaves the activity running; only the second dialog's yes finishes it.
        ShadowDialog.getLatestDialog().findViewById(id("no")).performClick();
        assertFalse(main.isFinishing());

        click("exit");
        ShadowDialog.getLatestDialog().findViewById(id("yes")).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        click("init");
        waitLog("initSuccess");
        // onKeyDown is called directly, and settle then gives the exit dialog time to appear
        // before it is looked up.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(id("yes")).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void changeAntiAddictionTradesThePagesTokenForAReleaseToken() throws Exception {
        login(false);
        // The page hands over the CP token issued at login; the token in the answer must map back
        // to the same user on the release server.
        String channelToken = SDKAppService.yxfUserInfo.getCPToken();
        click("changeAddiction");
        Activity page = nextScreen();

        new IX(page).antiAddictionToken(channelToken);
        waitLog("changeAddiction onSuccess:");
        String log = log();
        // 26 is the length of "changeAddiction onSuccess:", so the JSON starts right after that
        // prefix and runs to the end of the line.
        String answer = log.substring(log.indexOf("changeAddiction onSuccess:") + 26).split("\n")[0];
        JSONObject json = new JSONObject(answer);
        assertEquals("0", json.getString("code"));
        assertEquals("demo001", ReleaseApi.userOfSession(json.getString("token")));

        // the trade's request fails: the page's caller hears it
        click("changeAddiction");
        page = nextScreen();
        // With getuid throwing, the trade's request fails and onFail must be logged; the original
        // route is put back in finally.
        StubServer.Handler own = answer("/account/getuid", r -> {
            throw new IllegalStateException("down");
        });
        try {
            new IX(page).antiAddictionToken(channelToken);
            waitLog("changeAddiction onFail:");
        } finally {
            answer("/account/getuid", own);
        }
    }

    /** Has the stand-in server answer path with handler; returns the handler it had. */
    private static StubServer.Handler answer(String path, StubServer.Handler handler) {
        StubServer server = TestServer.start();
        // The previous handler is read from the server's private routes map so it can be restored;
        // Map.get gives null when the path had no handler.
        StubServer.Handler own = ReflectionHelpers.<Map<String, StubServer.Handler>>getField(server, "routes").get(path);
        server.route(path, handler);
        return own;
    }

    /** Init, then the channel login the login screen makes, with the channel's token or a forged one. */
    private void login(final boolean forgedToken) throws Exception {
        // A forged token is expected to end in "login fail", a genuine one in "loginSuccess".
        login(forgedToken, forgedToken ? "login fail" : "loginSuccess");
    }

    private void login(final boolean forgedToken, String outcome) throws Exception {
        click("init");
        waitLog("initSuccess");
        click("login");
        // Logs the demo account in against the channel server directly, without going through the
        // login screen's UI.
        NewLoginNet.callLoginWith_UserName_PWD("demo001", "demo123", new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean bean) {
                // what LoginPwdFragment does with the server's answer
                GameUserInfo gameUserInfo = new GameUserInfo();
                gameUserInfo.gameUserid = bean.getData().getGameUserid();
                gameUserInfo.gameUsername = bean.getData().getGameUsername();
                YxfUserInfo yxfUserInfo = new YxfUserInfo();
                yxfUserInfo.username = "demo001";
                yxfUserInfo.setToken(bean.getData().getToken());
                // The forged case keeps the real session token and replaces only the CP token.
                yxfUserInfo.setCPToken(forgedToken ? "forged-token" : bean.getData().getCpToken());
                SDKAppService.gameUserInfo = gameUserInfo;
                SDKAppService.yxfUserInfo = yxfUserInfo;
                // Hands the stored login to the SDK the way the login screen does; the outcome
                // awaited below comes from this call.
                GameSDKApi.go_saveLoginSuccessData(main, bean.getData().getPopupStatus(), bean.getData().getCloseStatus());
            }
        });
        waitLog(outcome);
        // the login popup is the last of the channel login's work; none of it may run into the next test
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushDialog));
    }

    private void createRoleNamed(String name) throws Exception {
        type("role_name", name);
        click("item_create");
        waitLog("createRoleSuccess");
    }

    private int id(String name) {
        // Resolves a view ID by name at run time; getIdentifier returns 0 when no such ID exists.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    private void type(String field, String text) {
        ((EditText) main.findViewById(id(field))).setText(text);
    }

    private void click(String button) {
        main.findViewById(id(button)).performClick();
        // After each click, 100 ms of looper time lets posted UI work and quick background answers
        // finish before the next step.
        settle(100);
    }

    private String log() {
        return ((TextView) main.findViewById(id("log"))).getText().toString();
    }

    private void waitLog(final String line) throws Exception {
        // The current log text is the assertion message, so a timeout shows what actually was
        // logged.
        assertTrue("log: " + log(), waitFor(() -> log().contains(line)));
    }

    /** The next activity the app started, created the way Android does. */
    private Activity nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are dropped until one for FloatWebActivity appears.
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && FloatWebActivity.class.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        // Robolectric only records the start, so the page is built here from the recorded intent.
        return Robolectric.buildActivity(FloatWebActivity.class, next[0]).setup().get();
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each 50 ms settle. Once 15 seconds of wall time pass,
        // waitFor returns false instead of throwing.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper while the background requests come back. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass advances the paused main looper by 100 ms of virtual time and runs what is
            // due, then sleeps 10 ms of real time so background threads can deliver results. The
            // do-while runs at least once, even for zero millis.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
