/*
 * Demo screen that drives YYReleaseSDK through buttons, each button running one SDK call, and
 * forwards the activity's lifecycle events to the SDK. Results come back through one shared
 * ICallback that writes them to the log. Its init_suc and loging_suc flags gate the actions: init
 * must succeed before login, and login before the role, pay and logout actions. createRole and
 * roleUpdate store the GameInfo that setGameInfo, pay, logout and exit later send. Every event
 * goes to an on-screen log that keeps the newest 30 entries at the top.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TestMainAct extends Activity {
    private EditText edRoleName;
    private EditText mMonnyEdit;
    private TextView mLogTv;
    /**
     * Starts at 0 and only roleUpdate raises it, so the first update sends level "1".
     */
    private int roleLevel = 0;
    private GameInfo gameInfo;
    /**
     * Set only by the callback: init_suc never goes back to false, while logoutSuccess clears
     * loging_suc.
     */
    private boolean init_suc, loging_suc;

    /**
     * The same instance is passed to each SDK call here that takes a callback, so its methods are
     * where all those asynchronous results land.
     */
    private ICallback callback = new ICallback() {
        private String userId;

        @Override
        public void initSuccess() {
            // This is the only place init_suc becomes true.
            init_suc = true;
            writeLog("initSuccess");
        }

        @Override
        public void exitSuccess() {
            finish();
        }

        @Override
        public void loginSuccess(UserInfoModel userInfoModel) {
            // Set before the mock server check below, so the gated actions unlock whatever that
            // check returns.
            loging_suc = true;
            writeLog("loginSuccess, sessionId = " + userInfoModel.sessionId);
            Log.e("登陆成功 ",userInfoModel.sessionId);
            //cp校验
            String sessionId = userInfoModel.sessionId;
            // The pid field is passed in the user-name slot of the mock check.
            String userName = userInfoModel.pid;
            String appId = userInfoModel.appId;
            // Simulates the game server verifying the new session with MockLoginCheck; both
            // outcomes are only written to the log.
            new NetTask().postExecute(new MockLoginCheck(sessionId,userName,appId, new JsonResponse() {
                @Override
                public void requestError(String string) {
                    writeLog("模拟CP校验 " + "requestError: ");
                }

                @Override
                public void requestSuccess(JSONObject jsonObject) {
                    writeLog("模拟CP校验 " + "requestSuccess: ");
                }
            }));
        }

        @Override
        public void paySuccess(String orderId) {
            writeLog("paySuccess orderId = " + orderId);
        }

        @Override
        public void createRoleSuccess() {
            writeLog("createRoleSuccess");
        }

        @Override
        public void setGameInfoSuccess(String loginTime) {
            writeLog("setGameInfoSuccess  loginTime =" + loginTime);
        }

        @Override
        public void onError(int type, String message) {

            writeLog("onError type = " + type + "  , message = " + message);

            switch (type) {
                // Only type 2 adds a second "login fail" line; every type has already been logged
                // once above.
                case 2:
                    writeLog("login fail");
                    break;
            }

        }

        @Override
        public void logoutSuccess() {
            // Clearing this blocks the role, pay and logout actions until the next loginSuccess;
            // init_suc is kept, so login can be called again without initialising.
            loging_suc = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time, and it must be set before initView, whose
        // findViewById calls search it.
        setContentView(getLayout(this, "t_t_t"));
        initView();
        YYReleaseSDK.getInstance().showSplash(this);
        YYReleaseSDK.getInstance().onCreate(this);
    }


    void init() {
        // Skipped once init has succeeded; each tap before that starts another sdkInit.
        if (!init_suc) {
            Toast.makeText(this, "初始化中", Toast.LENGTH_SHORT).show();
            // The shared callback goes with init, so its initSuccess is what unlocks login and the
            // actions behind it.
            YYReleaseSDK.getInstance().sdkInit(this, callback);
        }
    }


    void login() {
        if (!init_suc) {
            showToas("未初始化成功");
        } else {
            writeLog("调用登陆");
            // Completion arrives in the callback's loginSuccess, which sets loging_suc.
            YYReleaseSDK.getInstance().sdkLogin(this, callback);
        }

    }

    void createRole() {
        // Checks run in order: init, then login, then a non-blank role name; the first that fails
        // shows its toast and stops the action.
        if (!init_suc) {
            showToas("先初始化");
            return;
        } else if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        if (TextUtils.isEmpty(edRoleName.getText().toString().trim())) {
            showToas("userName is null");
            return;
        }
        writeLog("创建角色 createRole");
        // The new GameInfo replaces the stored one, which later setGameInfo, pay, logout and exit
        // calls send.
        gameInfo = new GameInfo();
        gameInfo.setRoleId("111111");
        gameInfo.setRoleLevel("11");
        gameInfo.setRoleName(edRoleName.getText().toString().trim());
        gameInfo.setZoneId("1");
        gameInfo.setVipLevel("12");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setServerId("2065");
        gameInfo.setZoneName("big");
        gameInfo.setRolePower("7465");
        gameInfo.setBalance("10");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        // The level-change time copies the create time set on the line just before, so both carry
        // the same stamp.
        gameInfo.setLevelChangeTime(gameInfo.getCreateTime());
        gameInfo.setPartyName("皇朝※贵族");
        YYReleaseSDK.getInstance().createRole(this, gameInfo, callback);
    }

    void roleUpdate() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        } else if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        if (TextUtils.isEmpty(edRoleName.getText().toString().trim())) {
            showToas("userName is null");
            return;
        }

        // Goes up once the checks above pass, so levels keep rising across presses.
        roleLevel++;
        writeLog("创建角色 createRole");
        // Same fixed demo role as createRole except the level, which comes from the counter.
        gameInfo = new GameInfo();
        gameInfo.setRoleId("111111");
        gameInfo.setRoleLevel(String.valueOf(roleLevel));
        gameInfo.setRoleName(edRoleName.getText().toString().trim());
        gameInfo.setZoneId("1");
        gameInfo.setVipLevel("12");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setServerId("2065");
        gameInfo.setZoneName("big");
        gameInfo.setRolePower("7465");
        gameInfo.setBalance("10");
        gameInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        gameInfo.setLevelChangeTime(gameInfo.getCreateTime());
        gameInfo.setPartyName("皇朝※贵族");
        YYReleaseSDK.getInstance().levelUpdate(this, gameInfo);
    }

    void setGameInfo(String userName) {
        if (!init_suc) {
            showToas("先初始化");
            return;
        } else if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        // Only the role-name text is tested here; the role sent is the GameInfo left by the latest
        // createRole or roleUpdate.
        if (TextUtils.isEmpty(userName)) {
            showToas("userName is null");
            return;
        }
        writeLog("setGameInfo");
        YYReleaseSDK.getInstance().setGameInfo(this, gameInfo, true, callback);
    }

    void pay() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        } else if (!loging_suc) {
            showToas("请登陆");
            return;
        }

        // A blank amount stops here, while the amount passed on is the edit text exactly as typed.
        if (TextUtils.isEmpty(mMonnyEdit.getText().toString().trim())) {
            showToas("monny is null");
            return;
        }
        writeLog("调用支付");
        GamePayInfo gamePayInfo = new GamePayInfo();
            gamePayInfo.setExtInfo("cusompay");
            gamePayInfo.setMoney(mMonnyEdit.getText().toString());
            gamePayInfo.setNotifyUrl("http://release-test.example/account/test/notify");
            // Appending the current time in milliseconds to a fixed prefix makes the order id
            // differ between taps in different milliseconds.
            gamePayInfo.setCpOrderId("jt" + System.currentTimeMillis());
            gamePayInfo.setProductCount(6);
            gamePayInfo.setProductId("001");
            gamePayInfo.setProductName("钻石");
        // The stored GameInfo goes with the payment, tying it to the role last created or updated.
        YYReleaseSDK.getInstance().doPay(this, gameInfo, gamePayInfo, callback);
    }

    void logout() {
        if (!init_suc) {
            showToas("先初始化");
            return;
        } else if (!loging_suc) {
            showToas("请登陆");
            return;
        }
        writeLog("调用 onSdkLogOut");
        YYReleaseSDK.getInstance().onSdkLogOut(this,gameInfo, callback);
    }

    void exit() {
        // Unlike the other actions, exit needs neither init nor login.
        writeLog("调用 onSdkExit");
        YYReleaseSDK.getInstance().onSdkExit(this,gameInfo, callback);
    }

    /**
     * Each lifecycle override lets the framework run first, then passes the same event on to the
     * SDK singleton.
     */
    @Override
    protected void onPause() {
        super.onPause();
        YYReleaseSDK.getInstance().onSdkPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YYReleaseSDK.getInstance().onSdkStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YYReleaseSDK.getInstance().onSdkResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YYReleaseSDK.getInstance().onSdkStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YYReleaseSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YYReleaseSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYReleaseSDK.getInstance().onSdkDestory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    void showToas(String s) {
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in this package.
     */
    public int getId(Context context, String resName) {
        return context.getResources()
                .getIdentifier(resName, "id", context.getPackageName());
    }

    public int getLayout(Context context, String resName) {
        return context.getResources()
                .getIdentifier(resName, "layout", context.getPackageName());
    }

    void initView() {
        // Each button id is resolved by name, and each click just calls the matching action
        // method.
        findViewById(getId(this, "init")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });
        findViewById(getId(this, "login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(getId(this, "doneCusompay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(getId(this, "logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        findViewById(getId(this, "exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        findViewById(getId(this, "item_begin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGameInfo(edRoleName.getText().toString().trim());
            }
        });
        findViewById(getId(this, "item_create")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRole();
            }
        });

        findViewById(getId(this, "changeAddiction")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAddiction();
            }
        });
        findViewById(getId(this, "item_levelRoleUpdate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleUpdate();
            }
        });

        // These lookups come after the listeners are attached, which works because the listeners
        // read the fields only when clicked.
        edRoleName = (EditText) findViewById(getId(this, "role_name"));
        mMonnyEdit = (EditText) findViewById(getId(this, "customPaytEdit"));
        mLogTv = (TextView) findViewById(getId(this, "log"));
    }

    private void changeAddiction() {
        // Both outcomes of the anti-addiction change are only written to the log.
        YYReleaseSDK.getInstance().changeAntiAddiction(this, new StringCallBack() {
            @Override
            public void onSuccess(String stringArgs) {
                writeLog("changeAddiction onSuccess:" + stringArgs);
            }

            @Override
            public void onFail(String message) {
                writeLog("changeAddiction onFail:" + message);
            }
        });
    }

    /**
     * Newest-first log text; mLogCount numbers entries from 0 and MAX_LOG_COUNT caps how many stay
     * visible.
     */
    String mLogStr = "";
    int mLogCount = 0;
    int MAX_LOG_COUNT = 30;

    private void writeLog(String s) {
        // Each entry is prepended as "n > text" plus a blank line, so the oldest entry always ends
        // the string.
        mLogStr = mLogCount + " > " + s + "\n\n" + mLogStr;
        mLogCount++;
        // Past 30 entries the oldest entry, the text after the next-to-last blank line, is cut.
        if (mLogCount > MAX_LOG_COUNT) {
            // With entries "1 > b" and "0 > a" the string has 14 characters. Searching back from
            // index 11 finds the blank line after "1 > b" at index 5, so the cut at 7 keeps only
            // "1 > b" and its blank line.
            int oldestEntryStart = mLogStr.lastIndexOf("\n\n", mLogStr.length() - 3) + 2;
            mLogStr = mLogStr.substring(0, oldestEntryStart);
        }
        // Callbacks can arrive off the main thread, since InterceptService starts new threads for
        // them, so the view update is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogTv.setText(mLogStr);
            }
        });
    }

    String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    //点击硬件上的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the SDK and consumed here; the activity finishes when the SDK
        // calls exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YYReleaseSDK.getInstance().onBackKey(this, new OnKeyPress() {
                @Override
                public void exitGame() {
                    finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
