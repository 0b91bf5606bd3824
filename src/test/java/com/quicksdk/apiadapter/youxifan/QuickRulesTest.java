/*
 * Checks rules the youxifan adapter applies itself, without a login. Error codes from the SDK
 * callback map to QuickSDK notifiers, and function 105 answers the real-name state and age and
 * stores the age into the user info. setUp initialises AppConfig and the adapter on the
 * application and registers init, login and pay notifiers that record short text into heard.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The adapter's own rules: error codes to notifiers, adult/age from the real-name answer, the OAID. */
@RunWith(RobolectricTestRunner.class)
public class QuickRulesTest {

    /**
     * Outcomes in arrival order, compared as one string by errorCodesGoToTheirNotifiers.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityAdapter.getInstance().onApplicationInit(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { heard.add("init ok"); }
            public void onFailed(String message, String trace) { heard.add("init " + message); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) { heard.add("login ok"); }
            public void onFailed(String message, String trace) { heard.add("login " + message); }
            public void onCancel() { heard.add("login cancel"); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) { heard.add("pay ok"); }
            public void onFailed(String cpOrderID, String message, String trace) { heard.add("pay " + message); }
        });
    }

    @Test
    public void errorCodesGoToTheirNotifiers() {
        SdkAdapter.getInstance().init(activity);
        // Cleared after init so only the error calls below are compared.
        heard.clear();
        // Code 1 reaches the init notifier with a prefix and 2 the login notifier with the bare
        // message. 3 and 8 reach the pay notifier with different prefixes. 5 reaches none of the
        // notifiers set here, so five calls give four entries.
        SdkAdapter.getInstance().getCallback().onError(1, "a");
        SdkAdapter.getInstance().getCallback().onError(2, "b");
        SdkAdapter.getInstance().getCallback().onError(3, "c");
        SdkAdapter.getInstance().getCallback().onError(8, "d");
        SdkAdapter.getInstance().getCallback().onError(5, "e");
        assertEquals("[init 初始化失败:a, login b, pay 支付失败:c, pay PAY_FINISH:d]", heard.toString());
    }

    @Test
    public void function105_answersRealNameAndAge_andStoresAgeAsAdultOrNot() throws Exception {
        // Puts a user straight on the adapter with uid u1 and an extra holding a pi value, which
        // function 105 reads.
        UserAdapter.getInstance().userInfo = new UserInfo();
        UserAdapter.getInstance().userInfo.setUID("u1");
        UserAdapter.getInstance().userInfo.setExtra("{\"pi\":\"p\"}");
        final JSONObject[] answer = new JSONObject[1];
        BaseCallBack cb = new BaseCallBack() {
            public void onSuccess(JSONObject result) { answer[0] = result; }
        };
        // With adult true and age 17, the answer gives age 17, realName true and uid u1. The
        // stored age becomes 0 and the stored real-name flag 1.
        ExtendAdapter.getInstance().setAdultChannel(true);
        ExtendAdapter.getInstance().setAgeChannel(17);
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, 105, cb);
        assertEquals(17, answer[0].getInt("age"));
        assertTrue(answer[0].getBoolean("realName"));
        assertEquals("u1", answer[0].getString("uid"));
        assertEquals("0", UserAdapter.getInstance().userInfo.getAge());
        assertEquals("1", UserAdapter.getInstance().userInfo.getRealName());

        // At 18 the stored age is the age itself, so 17 and 18 fall on opposite sides of the adult
        // rule.
        ExtendAdapter.getInstance().setAgeChannel(18);
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(activity, 105, cb);
        assertEquals("18", UserAdapter.getInstance().userInfo.getAge());
    }
}
