/*
 * Opens each SDK dialog through GameSDKApi, as its callers do, and presses its buttons: the exit
 * chooser, the update dialog that downloads and then starts the installer, and the voice-code
 * dialog. ShadowDialog tracks the latest dialog, and shown checks both its class and that it is
 * still showing, because a dismissed dialog stays the latest one. Dialogs that appear after
 * background work are awaited with waitFor.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenKit.view;
import static testsupport.ScreenKit.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowDowningDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.ScreenKit;

/** The SDK's dialogs opened by their callers, and their buttons. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private Activity game;

    @Before
    public void setUp() {
        game = ScreenKit.game();
    }

    @After
    public void tearDown() {
        ScreenKit.reset(game);
    }

    private static boolean shown(Class<? extends Dialog> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing();
    }

    @Test
    public void exitDialog_cancelKeepsPlaying_confirmExits() {
        final List<Boolean> answers = new ArrayList<>();
        OnExitCallBack callBack = new OnExitCallBack() {
            @Override
            public void exit(boolean b) {
                answers.add(b);
            }
        };
        GameSDKApi.showExitView(game, callBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseExitDialog);
        // "no" closes the dialog and reports false to the callback.
        view(dialog, "no").performClick();
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first is closed; "yes" reports true, which gives
        // false then true.
        GameSDKApi.showExitView(game, callBack);
        view(ShadowDialog.getLatestDialog(), "yes").performClick();
        assertEquals("[false, true]", answers.toString());
    }

    @Test
    public void updateDialog_downloadsWithProgress_thenInstalls() throws Exception {
        // Grants the storage write permission before the download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameSDKApi.getInstance(game).showDownApkDialog(game, "https://sdk-api.example/download/game.apk", "0");
        waitFor(() -> shown(ShowDownApkDialog.class));
        view(ShadowDialog.getLatestDialog(), "btn_yes").performClick();
        final List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so each one found is kept in
        // started while polling until the installer appears.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null) {
                started.add(i);
            }
            return !started.isEmpty();
        });
        boolean progressShown = false;
        // The progress dialog may already be gone, so every dialog shown is searched rather than
        // only the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progressShown |= d instanceof ShowDowningDialog;
        }
        assertTrue("download progress shown", progressShown);
        // The installer intent must carry the APK MIME type and a content URI from the app's file
        // provider authority.
        assertTrue("installer opened: " + started.get(0), String.valueOf(started.get(0).getType()).contains("android.package-archive"));
        assertEquals("com.game.sdk.provide", started.get(0).getData().getAuthority());
    }

    @Test
    public void voiceCodeDialog_confirmAsksForTheCall() throws Exception {
        final List<String> sent = new ArrayList<>();
        GameSDKApi.getInstance(game).showVertifyVoiceDialog(new SendVerifyListener() {
            @Override
            public void sendVerify() {
                sent.add("voice");
            }
        }, game);
        waitFor(() -> shown(ShowVertifyVoiceDialog.class));
        // Confirming must call sendVerify exactly once.
        view(ShadowDialog.getLatestDialog(), "btn_yes").performClick();
        assertEquals(1, sent.size());
    }
}
