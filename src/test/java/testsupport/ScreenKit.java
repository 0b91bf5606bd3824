package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Small helpers for the screen tests: views by resource name, waiting for background work. */
public final class ScreenKit {

    private ScreenKit() {
    }

    /** The game's activity that the SDK is started with (GameSDKApi keeps the first one). */
    public static Activity game() {
        // This resets two static SDKAppService settings that a previous test may have changed.
        TestServer.start();
        SDKAppService.isAutomatic = false;
        SDKAppService.preLoadBuffInfo = null;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Undoes what a test left in the SDK's static state. */
    public static void reset(Activity game) {
        // The dialog is dismissed and the user logged out so that the next test starts signed out.
        DialogUtil.dismissDialog();
        GameSDKApi.getInstance(game).LoginOut(false);
        try {// FloatManager keeps the first activity's window; the next test has a new one
            Field instance = FloatManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String name) {
        // The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) activity.findViewById(MResource.getIdentifier(activity, "id", name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(MResource.getIdentifier(dialog.getContext(), "id", name));
    }

    /** The text of the SDK's message dialog (DialogUtil.toast and friends). */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = view(dialog, "tv_msg");
        // Gives null when the latest dialog has no tv_msg, that is, when it is not the message
        // dialog.
        return msg == null ? null : msg.getText().toString();
    }

    /** The next started activity of the given class (starts of other classes before it are skipped). */
    public static Intent started(Class<?> expected) {
        // Every started intent up to the match is consumed, and skipped ones are lost. If none
        // matches, an AssertionError is thrown.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " not started");
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 20 ms, about 6 s in all. idle() runs only tasks already due and does
        // not advance the clock, so delayed posts stay pending.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
