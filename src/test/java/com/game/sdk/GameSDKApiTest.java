package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.sdk.bean.GetGuestIdBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.task.GetGuestIdTask;
import com.game.sdk.ui.asyTask.LoginPopupTask;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class GameSDKApiTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = SdkTestKit.start();
    }

    @After
    public void tearDown() {
        SdkTestKit.stop();
    }

    /**
     * A fixed role with every field filled, so report results depend only on login state and
     * server answers.
     */
    private static RoleInfo role() {
        RoleInfo info = new RoleInfo();
        info.setRoleID("r1");
        info.setRoleName("hero");
        info.setRoleLevel("3");
        info.setRoleVIP("0");
        info.setServerID("s1");
        info.setServerName("一区");
        return info;
    }

    private RolecallBack report(final boolean[] success) {
        // The callback's result is handed back through an AtomicReference that the await below
        // polls until it is set.
        final AtomicReference<RolecallBack> result = new AtomicReference<>();
        GameSDKApi.getInstance(activity).getRoleInfo(activity, role(), 1, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack back) {
                success[0] = true;
                result.set(back);
            }

            @Override
            public void onError(RolecallBack back) {
                result.set(back);
            }
        });
        SdkTestKit.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initThenShowLoginReachesLoginScreen() {
        GameSDKApi api = GameSDKApi.getInstance(activity);
        // Getting the instance has already set the shake listener, the device network type and the
        // first-save flag in the config preferences, all before showLogin.
        assertNotNull(api.mShakeListener);
        assertNotNull(SDKAppService.dm.netType);
        assertTrue(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirstSaveDM", false));

        api.showLogin(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack back) {
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
            }
        });
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, since getNextStartedActivity
        // removes it from the queue.
        SdkTestKit.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // InitTask stored the server's heartbeat interval on the way
        assertEquals(300, SDKAppService.onlineTime);
    }

    @Test
    public void guestIdIsAskedForBeforeTheDeviceIsRead() {
        // Even with no device model, the request must answer with a non-empty guest ID and not a
        // failure.
        SDKAppService.dm = null;
        final AtomicReference<String> heard = new AtomicReference<>();
        new GetGuestIdTask(new IBaseCallBack<GetGuestIdBean>() {
            @Override
            public void onSuccess(GetGuestIdBean bean) {
                heard.set(bean.getGuestid());
            }

            @Override
            public void onFail(String msg) {
                heard.set("fail: " + msg);
            }
        }).postExecute();
        SdkTestKit.await(() -> heard.get() != null);
        // The assertion message shows what was heard, either the ID or the failure text.
        assertFalse(heard.get(), heard.get().isEmpty() || heard.get().startsWith("fail: "));
    }

    @Test
    public void roleReportSucceedsWhenLoggedInAndFailsWithServerCodeOtherwise() {
        SdkTestKit.login("demo001", "demo123");
        boolean[] success = {false};
        RolecallBack ok = report(success);
        assertTrue(success[0]);
        assertEquals(0, ok.code);

        // A token the server never issued turns the next report into onError with code 1001 and a
        // non-empty message.
        SDKAppService.yxfUserInfo.setToken("t-not-issued");
        success[0] = false;
        RolecallBack refused = report(success);
        assertFalse(success[0]);
        assertEquals(1001, refused.code);
        assertFalse(refused.msg.isEmpty());
    }

    @Test
    public void roleReportWithoutAnswerCallsNoListener() {
        SdkTestKit.login("demo001", "demo123");
        // Points the server address at port 1 on localhost, where nothing listens, so the report's
        // request fails.
        System.setProperty("gamesdk.server", "http://127.0.0.1:1");
        // Cleared first, so the await below can only see the flag set by this failed request.
        DialogUtil.flag = false;
        GameSDKApi.getInstance(activity).getRoleInfo(activity, role(), 3, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack back) {
                throw new AssertionError("no answer, no callback");
            }

            @Override
            public void onError(RolecallBack back) {
                throw new AssertionError("no answer, no callback");
            }
        });
        // the failed request raises the flag; the task then only shows Tip.NET_WORSE
        SdkTestKit.await(() -> DialogUtil.flag);
        // Another half second of polling after the flag gives any late callback time to run and
        // throw its AssertionError.
        long end = System.currentTimeMillis() + 500;
        SdkTestKit.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginPopupIsShownAndNotAgainOnceRead() {
        SdkTestKit.login("demo001_b", "demo456");
        new LoginPopupTask(activity).postExecute();
        SdkTestKit.await(() -> ShadowDialog.getLatestDialog() instanceof PushDialog);
        PushDialog dialog = (PushDialog) ShadowDialog.getLatestDialog();
        // View IDs are looked up by name through MResource, the same way the SDK resolves its own
        // resources.
        TextView title = dialog.findViewById(MResource.getIdentifier(activity, "id", "title"));
        assertEquals("欢迎回来", title.getText().toString());

        // clicking the content marks the popup read on the server
        dialog.findViewById(MResource.getIdentifier(activity, "id", "ll_scroll_content")).performClick();
        dialog.dismiss();
        // Reset so that the lookups below don't find this dismissed dialog.
        ShadowDialog.reset();
        final PushBean[] again = new PushBean[1];
        // loginPopup is polled until it answers a non-zero code, and that answer must carry no
        // data.
        SdkTestKit.await(() -> {
            again[0] = com.game.sdk.util.GetDataImpl.getInstance(activity).loginPopup("{}");
            return again[0].getCode() != 0;
        });
        assertNull(again[0].getData());
    }
}
