package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.NewLoginNet;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/** Test helper: waits for background work while running the main looper; logs a demo account in. */
public final class SdkTestKit {

    public interface Condition {
        boolean met();
    }

    private SdkTestKit() {
    }

    /** Starts the server and the SDK on a new activity, as a game does at start. */
    public static Activity start() {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDKApi.getInstance(activity);
        return activity;
    }

    /** Logs out (without ending the process), which also drops the SDK singleton. */
    public static void stop() {
        GameSDKApi.getInstance(GameSDKApi.getAcontext()).LoginOut(false);
    }

    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs demo001 in through NewLoginNet and stores the session as the login screen does. */
    public static NewLoginBean login(String username, String password) {
        final AtomicReference<NewLoginBean> result = new AtomicReference<>();
        NewLoginNet.callLoginWith_UserName_PWD(username, password, new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean bean) {
                result.set(bean);
            }
        });
        await(() -> result.get() != null);
        NewLoginBean bean = result.get();
        assertEquals(bean.getMessage(), 0, bean.getCode());
        GameUserInfo game = new GameUserInfo();
        game.gameUserid = bean.getData().getGameUserid();
        game.gameUsername = bean.getData().getGameUsername();
        YxfUserInfo user = new YxfUserInfo();
        user.username = username;
        user.setToken(bean.getData().getToken());
        user.setCPToken(bean.getData().getCpToken());
        SDKAppService.gameUserInfo = game;
        SDKAppService.yxfUserInfo = user;
        SDKAppService.isLogin = true;
        return bean;
    }
}
