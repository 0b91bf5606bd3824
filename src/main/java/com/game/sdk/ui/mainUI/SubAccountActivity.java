/*
 * Shows the game sub-accounts bound to one phone login and lets the user log into one, create a
 * new one, or check one to be remembered for automatic login. The launching Intent, built by jump,
 * supplies the phone, its token, the account names and per-account data, and onCreate may log in
 * at once with a remembered account. Every login goes through NewLoginNet with loginCallBack,
 * which on success fills the SDKAppService user statics, saves the login with TokenKit and
 * finishes, and on failure hands off to loginFail. The row checkboxes, checkedChangeListener and
 * autoListener keep selectedPosition and autoUsername in step, and both the item click and the
 * save step read them.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginUserDataBean;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.AddSubAccountTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.IsBuffAccountTask;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.dialog.GeneralDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.TokenKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：小号功能多账号列表界面
 **/
public class SubAccountActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SubAccountActivity";

    //region text
    private static final String INTENT_KEY_PHONE = "phone";
    /**
     * Extra keys shared by jump, which writes them, and initData, which reads them back, so both
     * sides must use the same strings.
     */
    private static final String INTENT_KEY_TOKEN = "token";
    private static final String INTENT_KEY_SUB_ACCOUNT = "sub_account";
    private static final String INTENT_KEY_USER_DATA = "user_data";
    //endregion

    //region view
    private TextView account;
    private RelativeLayout layout;
    private ListView list;
    private ImageView back;
    private Button btn_add;
    private ImageView icon;
    //endregion

    //region field
    private String phone;
    private String phoneToken;
    private GeneralDialog addDialog;
    private List<String> subAccount;
    private HashMap<String, LoginUserDataBean> userDataMap;
    private TokenKit.Type loginType;
    private Adapter adapter;
    /**
     * NOT_SELECT marks that no row is checked, and NOT_AUTO is its text form, used as the "no
     * account" value for autoUsername and as the fallback when the stored last-login record has no
     * select_username.
     */
    private static final int NOT_SELECT = -1;
    private int selectedPosition = NOT_SELECT;
    private static final String NOT_AUTO = String.valueOf(NOT_SELECT);
    private String autoUsername = NOT_AUTO;
    /**
     * 在获取最后点击小号成功前，禁止点击起修改选择状态
     */
    private boolean inLogin;
    /**
     * 本次的登录用户名
     */
    private String loginUsername;
    private ImageView help;
    private GeneralDialog helpDialog;
    private View tips;
    /**
     * 提示关闭按钮
     */
    private Button tipsClose;
    /**
     * 小号登陆提示信息是否已关闭
     */
    private boolean tipState;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView reads tipState set by initData, setViewData needs the views
        // and subAccount, and autoLogin needs layout and the loaded autoUsername.
        super.onCreate(savedInstanceState);

        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "activity_sub_account"));

        initData();
        initView();
        setViewData();

        //自动登录
        autoLogin();
    }

    private void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra(INTENT_KEY_PHONE);
        phoneToken = intent.getStringExtra(INTENT_KEY_TOKEN);
        subAccount = intent.getStringArrayListExtra(INTENT_KEY_SUB_ACCOUNT);
        // Unchecked cast that works because jump stores a HashMap under this key.
        userDataMap = (HashMap<String, LoginUserDataBean>) intent.getSerializableExtra(INTENT_KEY_USER_DATA);
        //小号登陆账号提示信息是否保持关闭状态
        tipState = SpUtil.getTipState(phone);
        // The buff flag picks which stored record TokenKit reads here and writes on success, so
        // buff and phone logins keep separate last-login data.
        loginType = SDKAppService.buffLogin ? TokenKit.Type.buff : TokenKit.Type.phone;
        // The remembered account is loaded only when the automatic flag is set, so otherwise
        // autoUsername stays NOT_AUTO and autoLogin only records the show event.
        if (SDKAppService.isAutomatic) {
            JSONObject lastInfo = TokenKit.getLastLoginInfo(this, loginType);
            autoUsername = lastInfo.optString("select_username", NOT_AUTO);
        }
        // Runs asynchronously, and its callback may swap the header icon once the result arrives.
        new IsBuffAccountTask(isBuffAccountCallBack, phone, phoneToken).postExecute();
    }

    private void initView() {
        layout = (RelativeLayout) findViewById(MResource.getIdentifier(this, "id", "layout"));
        account = (TextView) findViewById(MResource.getIdentifier(this, "id", "account"));
        list = (ListView) findViewById(MResource.getIdentifier(this, "id", "list"));
        back = (ImageView) findViewById(MResource.getIdentifier(this, "id", "back"));
        help = (ImageView) findViewById(MResource.getIdentifier(this, "id", "help"));
        btn_add = (Button) findViewById(MResource.getIdentifier(this, "id", "btn_add"));
        icon = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_icon"));
        // The tips stub is inflated only while the per-phone tip is still open, so tips and
        // tipsClose stay null otherwise and never match a clicked view in onClick.
        if (!tipState) {
            tips = ((ViewStub) findViewById(MResource.getIdentifier(this, "id", "tips"))).inflate();
            tipsClose = (Button) tips.findViewById(MResource.getIdentifier(this, "id", "tips_close"));
            tipsClose.setOnClickListener(this);
        }
    }

    private void setViewData() {
        back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        help.setOnClickListener(this);
        account.setText(phone);
        // ArrayAdapter keeps the given list itself rather than a copy, so changing subAccount in
        // place changes what the list shows.
        adapter = new Adapter(this, MResource.getLayoutID(this, "a_sdk_item_sub_account"), subAccount);
        list.setOnItemClickListener(listItemClickListener);
        list.setAdapter(adapter);
        //底部占位
        list.addFooterView(new View(this));
        // Called with subAccount itself, so the reference check inside skips the copy and this
        // call only stores the token.
        updateUserList(subAccount, userDataMap, phoneToken);
    }

    /**
     * Replaces list and map contents in place instead of reassigning the fields, because the
     * adapter holds the subAccount list; for example, after an add, params.userNames is a
     * different list, so its names are copied and the adapter is notified.
     */
    private void updateUserList(List<String> dataList, HashMap<String, LoginUserDataBean> userDataMap, String phoneToken) {
        this.phoneToken = phoneToken;
        if (subAccount != dataList) {
            subAccount.clear();
            subAccount.addAll(dataList);
            this.userDataMap.clear();
            this.userDataMap.putAll(userDataMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs in directly when a remembered account name exists, and hides the main layout so the
     * list is not shown while that login runs; loginFail shows it again.
     */
    private void autoLogin() {
        //第一次直接登录小号
        if (!autoUsername.equals(NOT_AUTO)
                && !TextUtils.isEmpty(autoUsername)) {
            loginUsername = autoUsername;
            NewLoginNet.callLoginWith_Phone_UserName_Token(loginUsername, phoneToken, loginCallBack);
            layout.setVisibility(View.INVISIBLE);
        } else {
            CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SHOW, null);
        }
    }

    /**
     * Entry point for other screens; the list and map travel as Intent extras and come back in
     * initData.
     */
    public static void jump(Context context, String phone, String token, ArrayList<String> subAccount, HashMap<String, LoginUserDataBean> userDataMap) {
        Intent intent = new Intent(context, SubAccountActivity.class)
                .putExtra(INTENT_KEY_PHONE, phone)
                .putExtra(INTENT_KEY_TOKEN, token)
                .putStringArrayListExtra(INTENT_KEY_SUB_ACCOUNT, subAccount)
                .putExtra(INTENT_KEY_USER_DATA, userDataMap);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Leaving returns to the normal login UI and clears the automatic and buff flags, so a
        // later open of this screen neither auto-logs in nor reads buff login data.
        if (v == back) {
            CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_BACK, null);
            GameSDKApi.getInstance(this).showUiLogin();
            SDKAppService.isAutomatic = false;
            SDKAppService.buffLogin = false;
            finish();
        } else if (v == btn_add) {
            // Built lazily once and reused, so the phone and token it captures are the ones
            // current at first creation.
            if (addDialog == null) {
                addDialog = createAddDialog(phone, phoneToken);
            }
            addDialog.show();
        } else if (v == tipsClose) {
            SpUtil.modifyTipState(true, phone);
            tips.setVisibility(View.INVISIBLE);
        } else if (v == help) {
            if (helpDialog == null) {
                helpDialog = createHelpDialog();
            }
            helpDialog.show();
        }
    }

    /**
     * System back is swallowed, so leaving this screen goes only through the back view, which
     * resets the login flags.
     */
    @Override
    public void onBackPressed() {
    }

    //region callback
    IBaseCallBack<IsBuffAccountBean> isBuffAccountCallBack = new IBaseCallBack<IsBuffAccountBean>() {
        @Override
        public void onSuccess(IsBuffAccountBean params) {
            // Only a buff account changes the icon; a failed check is ignored and the default icon
            // stays.
            if (params.isBuffAccount()) {
                icon.setImageResource(MResource.getIdentifier(SubAccountActivity.this, "drawable", "a_sdk_buff_icon"));
            }
        }

        @Override
        public void onFail(String msg) {
        }
    };

    IBaseCallBack<AddSubAccountBean> addSubAccountCallBack = new IBaseCallBack<AddSubAccountBean>() {
        @Override
        public void onSuccess(AddSubAccountBean params) {
            // Closes the progress dialog opened on confirm, refreshes the list with the server's
            // names, data and token, and re-enables the confirm button that was disabled on click
            // before closing the add dialog.
            DialogUtil.dismissDialog();
            DialogUtil.toast(SubAccountActivity.this, params.message);
            updateUserList(params.userNames, params.gameInfoMap, params.getPhoneToken());
            addDialog.enableMajorButton();
            addDialog.dismiss();
        }

        @Override
        public void onFail(String msg) {
            DialogUtil.dismissDialog();
            DialogUtil.toast(SubAccountActivity.this, msg);
            addDialog.enableMajorButton();
            addDialog.dismiss();
        }
    };

    /**
     * Clearing inLogin lets list clicks start a new login again.
     */
    private void loginFail(String message) {
        inLogin = false;
        DialogUtil.toast(this, message);
        // Brings back the layout that autoLogin may have hidden; when autoUsername is set only by
        // a checked row, the layout is already visible and this has no effect.
        if (!autoUsername.equals(NOT_AUTO)) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    NewLoginCallBack loginCallBack = new NewLoginCallBack() {
        @Override
        public void call(NewLoginBean newLoginBean) {
            // Closes the progress dialog opened by the item click; a null result is handled as an
            // unknown error.
            DialogUtil.dismissDialog();
            if (newLoginBean == null) {
                loginFail("未知错误");
                return;
            }
            // Code 0 means success; any other code shows the server message through loginFail.
            if (newLoginBean.getCode() == 0) {
                int popupStatus = newLoginBean.getData().getPopupStatus();
                int closeStatus = newLoginBean.getData().getCloseStatus();
                GameUserInfo gameUserInfo = new GameUserInfo();
                gameUserInfo.gameUserid = newLoginBean.getData().getGameUserid();
                gameUserInfo.gameUsername = newLoginBean.getData().getGameUsername();

                YxfUserInfo yxfUserInfo = new YxfUserInfo();
                // The platform user name is the account that was actually logged into, whether
                // clicked or auto-selected.
                yxfUserInfo.username = loginUsername;
                yxfUserInfo.setToken(newLoginBean.getData().getToken());
                yxfUserInfo.setCPToken(newLoginBean.getData().getCpToken());

                SDKAppService.gameUserInfo = gameUserInfo;
                SDKAppService.yxfUserInfo = yxfUserInfo;

                // Stores autoUsername, which is the checked account or NOT_AUTO when none is
                // checked, with the phone and token under the current login type.
                TokenKit.saveUserInfo(SubAccountActivity.this, autoUsername, phone, phoneToken, loginType);
                GameSDKApi.go_saveLoginSuccessData(SubAccountActivity.this, popupStatus, closeStatus);
                SubAccountActivity.this.finish();
            } else {
                loginFail(newLoginBean.getMessage());
            }
        }
    };
    //endregion

    //region listener
    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Blocks repeated taps while a login is pending; loginFail resets the flag, and on
            // success the activity finishes instead.
            if (inLogin) {
                LogUtil.getInstance(TAG).business("拦截异常点击");
            } else {
                inLogin = true;
                DialogUtil.showDialog(SubAccountActivity.this, "正在进行安全登录检查...");
                // Having a checked row when logging in turns on auto-login through SpUtil.
                if (selectedPosition != NOT_SELECT) {
                    SpUtil.setAutoLogin(true);
                }
                loginUsername = subAccount.get(position);
                CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_LOGIN, loginUsername);
                NewLoginNet.callLoginWith_Phone_UserName_Token(loginUsername, phoneToken, loginCallBack);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag holding the ViewHolder sits on the row view, two levels above the checkbox
            // (checkbox, check area, row).
            ViewHolder vh = (ViewHolder)
                    ((View) buttonView.getParent().getParent()).getTag();
            if (isChecked) {
                //勾选
                if (selectedPosition != NOT_SELECT) {
                    // Only one row may stay checked. Example: row 2 checked and the user checks
                    // row 5. Toggling row 2 fires this listener with isChecked false, which resets
                    // selectedPosition to NOT_SELECT and autoUsername to NOT_AUTO. This call then
                    // sets selectedPosition to 5 and autoUsername to the fifth row's name.
                    View item = getViewByPosition(selectedPosition, list);
                    if (item != null) {
                        ((ViewHolder) item.getTag()).checkbox.toggle();
                    }
                    selectedPosition = vh.position;
                    //保存当前点击的小号
                    autoUsername = subAccount.get(selectedPosition);
                    CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SELECT, autoUsername);
                } else {
                    //保存当前点击的小号
                    selectedPosition = vh.position;
                    autoUsername = subAccount.get(selectedPosition);
                    CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SELECT, autoUsername);
                }
            } else {
                // Clears the selection only when the row being unchecked is the selected one, so
                // unchecks caused by rebinding other rows leave it alone.
                if (selectedPosition == vh.position) {
                    selectedPosition = NOT_SELECT;
                    autoUsername = NOT_AUTO;
                }
            }
        }
    };

    private View.OnClickListener autoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the wider check area toggles the row's checkbox, which then runs
            // checkedChangeListener; the check area's parent is the tagged row.
            ViewHolder vh = (ViewHolder)
                    ((View) v.getParent()).getTag();
            vh.checkbox.toggle();
        }
    };
    //endregion

    //region popup

    /**
     * 遍历拿到具体的View，用于当前界面不完整时重新获取
     */
    private View getViewByPosition(int pos, ListView listView) {
        // Maps an adapter position to a row view. Example: first visible 3 with 4 children covers
        // 3 to 6, so position 5 is child 2, while position 8 gets a fresh detached view from the
        // adapter.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private GeneralDialog createHelpDialog() {
        return new GeneralDialog.Builder(this)
                .setTitle("提示")
                .setContent("1、每个游戏小号均可登录多款游戏\n" +
                        "2、每个手机号最多可创建10个小号\n" +
                        "3、每个游戏小号各自独立，等于同一平台账号里面每个游戏可创建多个子账号")
                .setSingleText("我知道了")
                .setClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick(GeneralDialog dialog, View view, int which) {
                        // The single-button dialog reports its only button as BUTTON_NEUTRAL.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    /**
     * 创建小号功能添加小号dialog
     */
    private GeneralDialog createAddDialog(final String phone, final String phoneToken) {
        // Because the dialog is cached, this show event is recorded only when it is first built,
        // not on every show.
        CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_SHOW, null);
        return new GeneralDialog.Builder(this)
                .setTitle("确认创建小号？")
                .setDoubleText("取消", "确定")
                .setClickListener(new GeneralDialog.OnClickListener() {
                    @Override
                    public void onClick(GeneralDialog dialog, View view, int which) {
                        switch (which) {
                            // Confirm keeps the dialog open until the request calls back.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Disabling confirm prevents repeated create requests;
                                // addSubAccountCallBack enables it again on success or failure.
                                dialog.disableMajorButton();
                                DialogUtil.showDialog(SubAccountActivity.this, "正在创建小号...");
                                CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_YES, null);
                                new AddSubAccountTask(phone, phoneToken, addSubAccountCallBack).postExecute();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                CollectData.getInstance().collect(SubAccountActivity.this, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_NO, null);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
    }
    //endregion

    /**
     * 列表自定义Holder
     */
    static class ViewHolder {
        /**
         * position is rewritten whenever the row is reused, so the listeners map a tap to the
         * row's current account.
         */
        private final TextView account;
        private final TextView info;
        private final CheckBox checkbox;
        private final LinearLayout checkArea;
        private int position;

        public ViewHolder(Context context, View view, int position) {
            this.position = position;
            account = (TextView) view.findViewById(MResource.getIdentifier(context,
                    "id", "account"));
            info = (TextView) view.findViewById(MResource.getIdentifier(context,
                    "id", "info"));
            checkbox = (CheckBox) view.findViewById(MResource.getIdentifier(context,
                    "id", "checkbox"));
            checkArea = (LinearLayout) view.findViewById(MResource.getIdentifier(context,
                    "id", "check_area"));
        }
    }

    /**
     * 多账号Adapter
     */
    class Adapter extends ArrayAdapter<String> {
        private int resource;

        /**
         * A text view id of 0 is fine here because getView is overridden and never relies on
         * ArrayAdapter's own text binding.
         */
        public Adapter(Context context, int resource, List<String> dataList) {
            super(context, resource, 0, dataList);
            this.resource = resource;
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(resource, parent, false);
                viewHolder = new ViewHolder(getContext(), view, position);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
                // A recycled row keeps its old holder, so only the position needs updating.
                viewHolder.position = position;
            }
            //selected
            if (selectedPosition != NOT_SELECT && selectedPosition == position) {
                //选中状态
                if (!viewHolder.checkbox.isChecked()) viewHolder.checkbox.setChecked(true);
            } else {
                //非选中状态
                viewHolder.checkbox.setChecked(false);
            }
            //data
            viewHolder.account.setText(getItem(position));
            // Looks up the account's data by name in userDataMap and shows its last-played game
            // name.
            viewHolder.info.setText("最近登录：" + userDataMap.get(getItem(position)).gameName);
            //listener
            viewHolder.checkArea.setOnClickListener(autoListener);
            viewHolder.checkbox.setOnCheckedChangeListener(checkedChangeListener);

            return view;
        }
    }
}
