/*
 * Checks two download paths under Robolectric. A direct APK download through GetDataImpl that
 * fails must hand its URL to an activity start and leave no file behind. The DownloadM manager
 * must hold a receiver for the download-complete broadcast only while it has work queued. Each
 * test runs between SdkTestKit.start and SdkTestKit.stop.
 */
package com.game.sdk.ui.asyTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.GameSDKApplication;
import com.game.sdk.SdkTestKit;
import com.game.sdk.download.DownloadM;
import com.game.sdk.util.GetDataImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class HttpDownloadAsyncTaskTest {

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
    public void failedDownloadFallsBackToTheBrowser() {
        File apk = new File(activity.getExternalCacheDir(), "missing.apk");
        // The test expects this URL to fail. The activity fills the last two argument slots.
        GetDataImpl.getInstance(activity).downloadAPK("https://sdk-api.example/download/none.apk",
                apk.getPath(), activity, activity);
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for. await keeps polling
        // until some activity start has been recorded.
        SdkTestKit.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("https://sdk-api.example/download/none.apk", next[0].getDataString());
        // No file may remain at the target path after the failed download.
        assertTrue(!apk.exists());
    }

    @Test
    public void downloadManagerListensWhileItHasWorkAndStopsOnRelease() {
        DownloadM downloads = DownloadM.getInstance(activity);
        // Releasing first makes the check start from a manager with no receiver, whatever an
        // earlier caller left.
        downloads.release();
        assertFalse(listening());
        downloads.goDown("https://sdk-api.example/download/game.apk", "game");
        assertTrue(listening());
        downloads.release();
        // A goDown after release must register the receiver again rather than rely on the one
        // release removed.
        downloads.goDown("https://sdk-api.example/download/game.apk", "game");
        assertTrue(listening());
        downloads.release();
        assertFalse(listening());
    }

    /**
     * True when any receiver registered on the application filters for the download-complete
     * action, whichever component registered it.
     */
    private static boolean listening() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("android.intent.action.DOWNLOAD_COMPLETE")) {
                return true;
            }
        }
        return false;
    }
}
