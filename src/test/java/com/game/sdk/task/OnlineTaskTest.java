/*
 * Drives OnlineTask, the heartbeat task, to check the play-time limit. InitTask first loads the
 * beat length into SDKAppService.onlineTime, then each beat reports one interval for the account
 * that is logged in. Tips and time-outs from the callback go into calls in the order they arrive,
 * shared by every beat of the test.
 */
package com.game.sdk.task;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.game.sdk.GameSDKApplication;
import com.game.sdk.SDKAppService;
import com.game.sdk.SdkTestKit;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.PushBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class OnlineTaskTest {

    /**
     * JUnit makes a new test instance for each test method, so entries never carry over between
     * tests.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        SdkTestKit.start();
    }

    @After
    public void tearDown() {
        SdkTestKit.stop();
    }

    /** One heartbeat of onlineTime seconds; status 3 and 2 land in calls. */
    private void beat() {
        final OnlineTask task = new OnlineTask(new IBaseCallBack<PushBean>() {
            @Override
            public void onSuccess(PushBean params) {
                calls.add("tip " + params.getData().getPopTitle());
            }

            @Override
            public void onFail(String msg) {
                calls.add("time over");
            }
        });
        task.postExecute();
        // postExecute runs the task in the background; waiting for FINISHED keeps beats from
        // overlapping, so each callback is recorded before the next beat starts.
        SdkTestKit.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void minorIsWarnedThenTimedOutAdultIsNot() {
        new InitTask().postExecute();
        // The limit trace below needs the 300-second beat length in place before any beat.
        SdkTestKit.await(() -> SDKAppService.onlineTime == 300);

        // player02 is 13; a minor may play minorDailySeconds (900) a day, three beats of 300
        SdkTestKit.login("player02", "pass2345");
        // First beat uses 300 of 900 seconds and reports nothing; the second reaches 600 with 300
        // left, so a tip arrives; the third reaches 900, so onFail adds "time over".
        beat();
        assertEquals(0, calls.size());
        beat();
        assertEquals(Arrays.asList("tip 未成年人今日游戏时间还剩5分钟"), calls);
        beat();
        assertEquals(Arrays.asList("tip 未成年人今日游戏时间还剩5分钟", "time over"), calls);

        // an adult's time is not counted
        calls.clear();
        SdkTestKit.login("demo001", "demo123");
        for (int i = 0; i < 4; i++) {
            beat();
        }
        assertEquals(0, calls.size());
    }
}
