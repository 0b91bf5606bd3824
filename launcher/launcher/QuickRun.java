/*
 * Plays the game's side of QuickSDK against the youxifan adapter inside Robolectric. It sets every
 * notifier, then walks through init, login on the channel's screen, three role reports, two
 * payments, a function call, logout and exit. Each notifier callback goes through hear, which
 * prints the line and stores it in heard. Each step then waits with waitFor until has finds a line
 * with that notifier's prefix. The timing helpers come from DemoRun, and screens the adapter opens
 * are built by nextController from the recorded intent.
 */
package launcher;

import static launcher.DemoRun.say;
import static launcher.DemoRun.settle;
import static launcher.DemoRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.youxifan.ActivityAdapter;
import com.quicksdk.apiadapter.youxifan.ExtendAdapter;
import com.quicksdk.apiadapter.youxifan.PayAdapter;
import com.quicksdk.apiadapter.youxifan.SdkAdapter;
import com.quicksdk.apiadapter.youxifan.UserAdapter;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The QuickSDK example, run by QuickLauncher through JUnit so that Robolectric hosts the app; it
 * asserts nothing. It does QuickSDK's part and no more: sets the game's notifiers, then calls the
 * youxifan adapter the way the framework does and prints what each notifier hears. The login
 * screen is filled in as a user would, with an account the stand-in server seeds.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRun {

    private static final String ACCOUNT = "demo001";
    private static final String PASSWORD = "demo123";

    /**
     * Per-test record of notifier lines; has matches by prefix, so a success and a failure both
     * end a wait.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void quickSdk() throws Exception {
        // Android made the manifest's Application (ChannelApplication); QuickSDK's application start
        // loads its config and calls the adapter's onApplicationInit
        Application app = RuntimeEnvironment.getApplication();
        say("Application: " + app.getClass().getName());
        AppConfig.getInstance().init(app);
        ActivityAdapter.getInstance().onApplicationInit(app);

        // Notifiers are set before any adapter call, so every result has a listener; each one only
        // records what it hears.
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    public void onSuccess() { hear("InitNotifier.onSuccess"); }
                    public void onFailed(String message, String trace) { hear("InitNotifier.onFailed " + message); }
                })
                .setLoginNotifier(new LoginNotifier() {
                    // String concatenation prints any null field as "null".
                    public void onSuccess(UserInfo u) {
                        hear("LoginNotifier.onSuccess uid=" + u.getUID() + " userName=" + u.getUserName()
                                + " realName=" + u.getRealName() + " age=" + u.getAge() + " extra=" + u.getExtra());
                    }
                    public void onFailed(String message, String trace) { hear("LoginNotifier.onFailed " + message); }
                    public void onCancel() { hear("LoginNotifier.onCancel"); }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    public void onSuccess() { hear("LogoutNotifier.onSuccess"); }
                    public void onFailed(String message, String trace) { hear("LogoutNotifier.onFailed " + message); }
                })
                .setPayNotifier(new PayNotifier() {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extras) {
                        hear("PayNotifier.onSuccess cpOrderID=" + cpOrderID);
                    }
                    public void onFailed(String cpOrderID, String message, String trace) {
                        hear("PayNotifier.onFailed cpOrderID=" + cpOrderID + " message=" + message);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    public void onSuccess() { hear("ExitNotifier.onSuccess"); }
                    public void onFailed(String message, String trace) { hear("ExitNotifier.onFailed " + message); }
                });

        // the game's activity; QuickSDK forwards its lifecycle to the adapter
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();
        say("-- onCreate (OAID)");
        ActivityAdapter.getInstance().onCreate(activity);
        ActivityAdapter.getInstance().onStart(activity);
        ActivityAdapter.getInstance().onResume(activity);
        settle(200);
        // Read after settle(200), so anything the lifecycle calls posted to the looper has run.
        say("channel_oaid = " + AppConfig.getInstance().getConfigValue("channel_oaid"));

        say("-- init");
        SdkAdapter.getInstance().init(activity);
        // Ends on either InitNotifier callback, or after 15 s.
        waitFor(() -> has("InitNotifier"), 15000);

        say("-- login");
        UserAdapter.getInstance().login(activity);
        // login only records an intent for the channel's screen; nextScreen builds it, or returns
        // null after 20 s and the run ends.
        Activity login = nextScreen(20000);
        if (login == null) {
            say("no login screen opened");
            return;
        }
        say("login screen " + login.getClass().getSimpleName() + ": type " + ACCOUNT + " / " + PASSWORD);
        typeLogin(login, ACCOUNT, PASSWORD);
        // Allows up to 30 s for either LoginNotifier callback after the submit.
        waitFor(() -> has("LoginNotifier"), 30000);
        settle(1500);

        // One role object serves all three reports: true marks the first as a creation, and the
        // level is changed on the same object before the third.
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("2065");
        role.setServerName("big");
        role.setGameRoleID("111111");
        role.setGameRoleName("quick_hero");
        role.setGameRoleLevel("1");
        say("-- setGameRoleInfo: create");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        settle(1500);
        say("-- setGameRoleInfo: enter game");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, false);
        settle(1500);
        say("-- setGameRoleInfo: level up");
        role.setGameRoleLevel("2");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, false);
        settle(1500);
        // the server runs outside Robolectric's class loader: its answers are read from the release layer's log
        say("the servers' answers to the role reports:");
        // Only items whose tag starts with YYRelease- and whose message contains succ are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag != null && item.tag.startsWith("YYRelease-") && item.msg != null && item.msg.contains("succ")) {
                say("  " + item.tag + ": " + item.msg);
            }
        }

        say("-- pay 6.5 yuan (parts of a yuan are refused)");
        // The cp order ids are built from the current time in milliseconds.
        PayAdapter.getInstance().pay(activity, order("cp-" + System.currentTimeMillis(), 6.5), role);
        waitFor(() -> has("PayNotifier"), 15000);
        say("-- pay 6 yuan, then close the pay page without paying");
        // Earlier PayNotifier lines are dropped so the next has("PayNotifier") waits for this
        // payment's result instead of matching the 6.5 yuan one.
        heard.removeIf(s -> s.startsWith("PayNotifier"));
        PayAdapter.getInstance().pay(activity, order("cp-" + System.currentTimeMillis(), 6), role);
        // The controller, not just the activity, is kept so the page can be taken through pause,
        // stop and destroy, as a user leaving it would.
        ActivityController<? extends Activity> payPage = nextController(20000);
        if (payPage != null) {
            say("pay page " + payPage.get().getClass().getSimpleName() + " open; closing it");
            // Closed without paying; the wait below catches whichever PayNotifier callback
            // follows.
            payPage.pause().stop().destroy();
        }
        waitFor(() -> has("PayNotifier"), 15000);

        say("-- callFunction 105 (real-name info)");
        // Only onSuccess is overridden and nothing waits for it; its line is printed if it arrives
        // during a later settle.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hear("BaseCallBack(105).onSuccess " + result);
            }
        });
        say("-- logout");
        UserAdapter.getInstance().logout(activity);
        waitFor(() -> has("LogoutNotifier"), 15000);

        say("-- exit (confirm in the exit dialog)");
        SdkAdapter.getInstance().exit(activity);
        settle(500);
        // Takes the latest dialog after a 500 ms settle and clicks its view with id yes; with no
        // dialog or no such view, it only reports that.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View yes = dialog == null ? null : dialog.findViewById(id(activity, "yes"));
        if (yes != null) {
            yes.performClick();
        } else {
            say("no exit dialog");
        }
        waitFor(() -> has("ExitNotifier"), 10000);
    }

    /**
     * The amount is in yuan as a double, e.g. 6.5; goods id, name, count 60 and extras are the
     * same for both orders.
     */
    private static OrderInfo order(String cpOrderId, double yuan) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsID("001");
        order.setGoodsName("钻石");
        order.setCount(60);
        order.setAmount(yuan);
        order.setExtrasParams("quick-demo");
        return order;
    }

    private void hear(String line) {
        heard.add(line);
        say("   heard: " + line);
    }

    /**
     * Linear scan that returns true on the first stored line starting with the prefix.
     */
    private boolean has(String prefix) {
        for (String s : heard) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike DemoRun.typeLogin, the fields get no focus and nothing settles after the click; the
     * caller's waitFor does the settling. The checkbox is clicked only when unchecked.
     */
    private static void typeLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(id(login, "et_account"))).setText(account);
        ((EditText) login.findViewById(id(login, "et_pwd"))).setText(password);
        View box = login.findViewById(id(login, "a_sdk_protocol_check_box"));
        if (box instanceof CompoundButton && !((CompoundButton) box).isChecked()) {
            box.performClick();
        }
        login.findViewById(id(login, "btn_login")).performClick();
    }

    /**
     * Looks up a view id by name in the app's package at run time; the exit dialog lookup uses it
     * too.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Drops the controller when only the activity is needed.
     */
    private static Activity nextScreen(long millis) throws Exception {
        ActivityController<? extends Activity> c = nextController(millis);
        return c == null ? null : c.get();
    }

    /** The next activity the app started, created the way Android does. */
    private static ActivityController<? extends Activity> nextController(long millis) throws Exception {
        // Polls after each settle(50). getNextStartedActivity removes the intent it returns, so an
        // intent without a component is skipped for good. setup brings the found activity to
        // resumed before settle(300); the method returns null after the deadline.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                settle(300);
                return c;
            }
        }
        return null;
    }
}
