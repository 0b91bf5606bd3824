/*
 * Exercises NewLoginNet's login calls against the test server that SdkTestKit starts: username and
 * password, username and token, and a phone token taken from getBuffPhone. Each call answers
 * through a callback, so every test keeps the bean in an AtomicReference and polls with
 * SdkTestKit.await, which idles the main looper until the callback has run or fails after 15
 * seconds. A bean code of 0 means accepted and any other code is a refusal. Where success is
 * expected, the bean's message is the assertion text, so a failure shows the server's reason.
 */
package com.game.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.sdk.GameSDKApplication;
import com.game.sdk.SdkTestKit;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameSDKApplication.class)
public class NewLoginNetTest {

    @Before
    public void setUp() {
        SdkTestKit.start();
    }

    @After
    public void tearDown() {
        SdkTestKit.stop();
    }

    /**
     * Token counterpart of SdkTestKit.login; it returns the bean without checking its code and
     * stores no session, so callers can assert success or refusal.
     */
    private static NewLoginBean tokenLogin(String username, String token) {
        final AtomicReference<NewLoginBean> result = new AtomicReference<>();
        NewLoginNet.callLoginWith_UserName_Token(username, token, new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean bean) {
                result.set(bean);
            }
        });
        SdkTestKit.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void typedPasswordLoginGivesTokenThatLogsInAgain() {
        // SdkTestKit.login already asserts code 0 and records the session in SDKAppService.
        NewLoginBean first = SdkTestKit.login("demo001", "demo123");
        assertEquals("demo001", first.getData().getGameUsername());
        assertFalse(first.getData().getCpToken().isEmpty());

        // The token from the first login must be accepted again for the same account and map to
        // the same game user id.
        NewLoginBean again = tokenLogin("demo001", first.getData().getToken());
        assertEquals(again.getMessage(), 0, again.getCode());
        assertEquals(first.getData().getGameUserid(), again.getData().getGameUserid());
    }

    @Test
    public void wrongPasswordAndForeignTokenAreRefused() {
        final AtomicReference<NewLoginBean> result = new AtomicReference<>();
        NewLoginNet.callLoginWith_UserName_PWD("demo001", "not-it", new NewLoginCallBack() {
            @Override
            public void call(NewLoginBean bean) {
                result.set(bean);
            }
        });
        SdkTestKit.await(() -> result.get() != null);
        assertNotEquals(0, result.get().getCode());
        assertFalse(result.get().getMessage().isEmpty());

        // A token that was never issued to demo001 must not log it in.
        assertNotEquals(0, tokenLogin("demo001", "t-made-up").getCode());
    }

    @Test
    public void buffPhoneTokenLogsInAndListsSubAccounts() {
        final AtomicReference<BuffPhoneRes> phone = new AtomicReference<>();
        // onFail throws, so a server error fails the test at once instead of running into the
        // 15-second timeout in await.
        NewLoginNet.getBuffPhone("buff-demo-token", new IBaseCallBack<BuffPhoneRes>() {
            @Override
            public void onSuccess(BuffPhoneRes params) {
                phone.set(params);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        SdkTestKit.await(() -> phone.get() != null);
        // The test requires fastLogin to be 1 before it uses the phone and phone token from this
        // same response.
        assertEquals(1, phone.get().getData().getFastLogin());

        final AtomicReference<NewPhoneLoginBean> result = new AtomicReference<>();
        NewLoginNet.callLoginWith_Phone_Token(phone.get().getData().getPhone(),
                phone.get().getData().getPhoneToken(), new NewPhoneLoginCallBack() {
                    @Override
                    public void call(NewPhoneLoginBean bean) {
                        result.set(bean);
                    }
                });
        SdkTestKit.await(() -> result.get() != null);
        assertEquals(result.get().getMessage(), 0, result.get().getCode());
        // The phone login lists the accounts under that phone, and "buffuser" must be among them.
        assertTrue(result.get().getData().getUsernames().contains("buffuser"));
    }
}
