/*
 * Plays a user through the app inside Robolectric and prints what appears on screen, in dialogs
 * and in the app's log view, saving PNG screenshots along the way. Every wait goes through settle,
 * which advances the main looper in 20 ms steps while real time passes, so the app's background
 * requests can finish. waitFor and nextScreen poll on top of settle until a condition holds or the
 * time runs out. New screens only exist as recorded intents until start builds them.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The demo itself, run by DemoLauncher through JUnit so that Robolectric hosts the app; it asserts
 * nothing and prints what a user would see: the app starts the way Android starts it (the manifest's
 * Application, then the launcher activity), then init, the login screen, a wrong password and the
 * right one, typed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h860dp")
public class DemoRun {

    private static final String ACCOUNT = "demo001";
    /**
     * The wrong attempt adds a prefix to this value, so only the password differs between the two
     * logins.
     */
    private static final String PASSWORD = "demo123";

    @Test
    public void demo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prints the app's class, then its superclasses, stopping before android.app.Application
        // or when no superclass is left, e.g. "a.B -> a.Base".
        StringBuilder chain = new StringBuilder(app.getClass().getName());
        for (Class<?> c = app.getClass().getSuperclass(); c != null && c != Application.class; c = c.getSuperclass()) {
            chain.append(" -> ").append(c.getName());
        }
        say("Application: " + chain);

        // the launcher activity of the manifest (test.TestMainAct)
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // When the package manager resolves no launch intent, the activity is named directly.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setClassName(app, "test.TestMainAct");
        }
        Activity main = start(launch);
        settle(500);
        say("== " + main.getClass().getName() + " ==");
        printTexts(main.getWindow().getDecorView());
        screenshot(main, "demo-" + main.getClass().getSimpleName() + ".png");

        say("-- press init");
        click(main, "init");
        // The init result is read from the main screen's log view; if it does not appear within 15
        // s, waitFor prints a note and the run goes on.
        waitFor(() -> log(main).contains("initSuccess"), 15000);

        say("-- press login");
        click(main, "login");
        // The click only records an intent; nextScreen turns it into a live activity, or returns
        // null after 20 s.
        Activity login = nextScreen(20000);
        if (login == null) {
            say("no login screen opened");
            printLog(main);
            return;
        }
        say("== " + login.getClass().getName() + " ==");
        printTexts(login.getWindow().getDecorView());
        screenshot(login, "demo-login.png");

        say("-- type " + ACCOUNT + " / a wrong password, press login");
        typeLogin(login, ACCOUNT, "wrong-" + PASSWORD);
        // a refused login clears the password field and shows the server's message
        EditText et_pwd = (EditText) view(login, "et_pwd");
        waitFor(() -> et_pwd.getText().length() == 0, 15000);
        say("refused: " + lastMessage());

        say("-- type " + ACCOUNT + " / " + PASSWORD + ", press login");
        typeLogin(login, ACCOUNT, PASSWORD);
        waitFor(() -> log(main).contains("loginSuccess"), 20000);
        settle(2000);

        say("shown after login: " + lastMessage());
        say("== " + main.getClass().getName() + " log ==");
        printLog(main);
        screenshot(main, "demo-after-login.png");
        say("== requests of the channel SDK ==");
        // Only log lines with these two prefixes are printed; the rest of the captured log is
        // skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && (item.msg.startsWith("doRequest Url") || item.msg.startsWith("doRequest Response"))) {
                say("  " + item.msg);
            }
        }
    }

    /** Fills the fields and presses login the way a user does: tap, type, tick the agreement, press. */
    private static void typeLogin(Activity login, String account, String password) throws Exception {
        EditText et_account = (EditText) view(login, "et_account");
        EditText et_pwd = (EditText) view(login, "et_pwd");
        // Each field gets focus before its text is set, the order a user's taps would give.
        et_account.requestFocus();
        et_account.setText(account);
        et_pwd.requestFocus();
        et_pwd.setText(password);
        View box = view(login, "a_sdk_protocol_check_box");
        // Clicked only when unchecked: the second attempt finds it already ticked, and a click
        // there would untick it.
        if (box instanceof CompoundButton && !((CompoundButton) box).isChecked()) {
            box.performClick();
        }
        view(login, "btn_login").performClick();
        settle(100);
    }

    /** The next activity the app started, created the way Android does. */
    private static Activity nextScreen(long millis) throws Exception {
        // Polls after each settle(50). getNextStartedActivity removes the intent it returns, so an
        // intent without a component is dropped, not retried.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
        }
        return null;
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity. setup takes
        // the activity through create, start and resume before it is returned.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(300);
        return activity;
    }

    private static String lastMessage() {
        // Reads the most recent dialog shown; with no dialog or no window the result is "[]".
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.getWindow() != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static View view(Activity activity, String idName) {
        // The id is looked up by name in the app's package at run time, so the name must match a
        // layout id exactly.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    private static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        settle(100);
    }

    private static String log(Activity main) {
        View v = view(main, "log");
        // A missing view, or one that is not a TextView, gives an empty string, so the contains
        // checks stay false instead of throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void printLog(Activity main) {
        for (String line : log(main).split("\n")) {
            if (!line.trim().isEmpty()) {
                say("  " + line);
            }
        }
    }

    private static void printTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            say("  " + t);
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, as it would on screen.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().trim();
            // An empty field shows its hint in parentheses, e.g. an empty account box with hint
            // "Account" prints as "[edit] (Account)".
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty()) {
                // EditText is tested first because it is clickable as well; other clickable text
                // views are marked as buttons.
                out.add((v instanceof EditText ? "[edit] " : v.isClickable() ? "[button] " : "") + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG under target/. */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size, so it is measured and laid out to the display
        // size from the @Config qualifiers before it is drawn.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Runs the main looper while the app's background requests come back. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while runs at least one round, even for 0 ms. Each round moves the looper clock
        // 20 ms, running whatever falls due, then sleeps 20 ms of real time so other threads can
        // post; settle(100) runs about five rounds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked after each settle(50), and its exceptions propagate. On timeout
        // this prints a note and returns false, and the callers here carry on either way.
        while (System.currentTimeMillis() < end) {
            settle(50);
            if (condition.call()) {
                return true;
            }
        }
        say("(still waiting after " + millis + " ms)");
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so settle keeps looping until its
            // deadline.
            Thread.currentThread().interrupt();
        }
    }

    static void say(String line) {
        System.out.println(line);
    }
}
