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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class OnlineTaskTest {

    @Before
    public void setUp() {
        SdkTestKit.start();
    }

    @After
    public void tearDown() {
        SdkTestKit.stop();
    }

    @Test
    public void heartbeatAfterInitIsNormalGameTime() {
        new InitTask().postExecute();
        SdkTestKit.await(() -> SDKAppService.onlineTime == 300);
        SdkTestKit.login("demo001", "demo123");

        final List<String> calls = new ArrayList<>();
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
        SdkTestKit.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // status 1 (normal) neither warns nor ends the game
        assertEquals(0, calls.size());
    }
}
