/*
 * Presents an account-and-password login form that fills in the most recently dated saved account
 * and, when that account has a stored token, logs in with the token rather than a typed password.
 * Saved accounts are read through TokenKit, sorted newest first into userList, and offered in a
 * drop-down popup whose adapter works on that same list. Focus listeners and text watchers keep
 * passwdFlag (typed password versus stored token) and the login button's enabled state in step.
 * The login click checks network, username, password and the agreement box, then calls
 * NewLoginNet, whose answer arrives in mLoginCallBack; success stores the session in SDKAppService
 * static fields and closes the activity, while failure wipes the stored token for that username.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.weight.MyMaxHeightListView;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdFragment extends Fragment implements View.OnClickListener {

    private  static  final  String TAG ="LoginPwdActivity";

    /**
     * Set in onAttach and used for every MResource lookup, so views can only be resolved after the
     * fragment is attached.
     */
    private Context context;
    private EditText et_account;
    private EditText et_pwd;
    private Button btn_login;
    private ImageView iv_del;
    private TextView tv_del; // iv_del 上的字, 随它显示

    private RelativeLayout rl_username;
    private ImageView iv_userselect;
    private TextView tv_userselect; // iv_userselect 上的字, 随它显示
    private PopupWindow pw_select_user;
    /**
     * Saved accounts with a non-empty username, newest first; the popup adapter reads and removes
     * entries from this same list, and the account focus listener checks its size.
     */
    private List<YxfUserInfo> userList = new ArrayList<>();
    private PwAdapter pw_adapter;

    private TextView bt_forget;
    private TextView mProtocol;
    private TextView mPrivacy;
    private CheckBox mCheckBox;

    private String username;
    private String passwd;
    /**
     * Stored token of the account shown in the field; a non-empty value lets the login go by
     * token, and it is cleared when the user wipes the field or a login fails.
     */
    private String token;

    /**
     * True means the login sends the typed password, false means it sends the stored token; any
     * non-inner change to the password field sets it true, and picking from the popup sets it
     * false.
     */
    private boolean passwdFlag = false;
    /**
     * Raised just before the fragment writes the placeholder into the password field, so the
     * watcher skips that one change and leaves passwdFlag as it was.
     */
    private boolean innerFlag = false;

    private View rl_login_pwd;

    private ILoginOperate operator;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: " );
        this.context = context;
        // The host activity must implement ILoginOperate; otherwise this cast throws
        // ClassCastException while attaching.
        operator = (ILoginOperate) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the fields and may click
        // the login button.
        View view = inflater.inflate(MResource.getLayoutID(context,"a_sdk_activity_login_pwd"),container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rl_login_pwd = view.findViewById(MResource.getIdentifier(context,"id","rl_login_pwd"));
        et_account = (EditText) view.findViewById(MResource.getIdentifier(context,"id","et_account"));
        et_pwd = (EditText) view.findViewById(MResource.getIdentifier(context,"id","et_pwd"));
        iv_userselect = (ImageView) view.findViewById(MResource.getIdentifier(context,"id","iv_userselect"));
        iv_del = (ImageView) view.findViewById(MResource.getIdentifier(context,"id","iv_del"));
        tv_userselect = (TextView) view.findViewById(MResource.getIdentifier(context,"id","tv_userselect"));
        tv_del = (TextView) view.findViewById(MResource.getIdentifier(context,"id","tv_del"));
        bt_forget = (TextView) view.findViewById(MResource.getIdentifier(context,"id","bt_forget"));
        btn_login = (Button) view.findViewById(MResource.getIdentifier(context,"id","btn_login"));
        rl_username = (RelativeLayout) view.findViewById(MResource.getIdentifier(context,"id","rl_username"));

        mCheckBox = (CheckBox) view.findViewById(MResource.getIdentifier(context,"id","a_sdk_protocol_check_box"));
        mProtocol = (TextView) view.findViewById(MResource.getIdentifier(context,"id","tv_login_pwd_protocol"));
        mPrivacy = (TextView) view.findViewById(MResource.getIdentifier(context,"id","tv_login_pwd_privacy"));

        mProtocol.setText(Html.fromHtml("《用户协议》"));
        mPrivacy.setText(Html.fromHtml("《隐私政策》"));

        // All clickable views share onClick, which tells them apart by the view id resolved by
        // name.
        iv_userselect.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        bt_forget.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        mProtocol.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);

        //设置edittext聚焦监听
        listenEditext();
    }

    private void initData() {
        // Each saved entry is a JSON object read with opt getters, so a missing date becomes 0 and
        // a missing token becomes an empty string.
        JSONArray jsonArray = TokenKit.getUserInfo(context);
        if(jsonArray.length()>=1){
            iv_userselect.setVisibility(View.VISIBLE);
            tv_userselect.setVisibility(View.VISIBLE);
            //如果有用户信息，则默认设置列表中的第一条用户名和密码
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries with an empty username are skipped, so userList can end up empty
                    // even when the array is not.
                    if (!jsonObject.optString("username").isEmpty()) {
                        YxfUserInfo yxfUserInfo = new YxfUserInfo();
                        yxfUserInfo.username = jsonObject.optString("username");
                        yxfUserInfo.date = jsonObject.optLong("date");
                        yxfUserInfo.setToken(jsonObject.optString("token"));
                        userList.add(yxfUserInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //根据日期排序
            Collections.sort(userList, new Comparator<YxfUserInfo>() {
                @Override public int compare(YxfUserInfo o1, YxfUserInfo o2) {
                    return o1.date > o2.date ? -1 : (o1.date.equals(o2.date)) ? 0 : 1;
                }
            });

            // No usable saved account, so the user has to type a password.
            if(userList.size() == 0){
                passwdFlag = true;
            }else {
                et_account.setText(userList.get(0).username);
                token=userList.get(0).getToken();
                // A token exists: six asterisks go in through setDataByInner so the watcher
                // ignores them and passwdFlag stays false, meaning the login will send the token.
                if(!TextUtils.isEmpty(token)){
                    setDataByInner("******","passwd");
                }else {
                    et_pwd.setText("");
                }
            }
        }else {
            passwdFlag = true;
        }
        // Auto-login runs only when SDKAppService.isAutomatic is set, a token was found and the
        // last login type was username; the layout is hidden, the dim removed, and a simulated
        // click sends it through the same checks as a manual login.
        String lastType = TokenKit.getLastLoginInfo(context).optString("type");
        if(SDKAppService.isAutomatic && !TextUtils.isEmpty(token) && lastType.equals(TokenKit.Type.username.name())){
            operator.setLayoutVisible(false);
            getActivity().getWindow().setDimAmount(0);
            btn_login.performClick();
        }
    }

    //内部填充密码时，跳过一次密码输入监听
    private void setDataByInner(String data,String type){
        switch (type){
            case "passwd":
                innerFlag = true;
                et_pwd.setText(data);
                break;
        }
    }

    private void listenEditext() {
        // In token mode, focusing the account field clears the password; that change is not inner,
        // so the watcher switches to typed-password mode and the token is no longer sent.
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//聚焦
                    if(!passwdFlag){
                        et_pwd.setText("");
                    }
                    // With text present the select arrow is swapped for the delete icon; on losing
                    // focus the arrow only comes back while saved accounts remain.
                    if (!"".equals(et_account.getText().toString().trim())) {
                        iv_del.setVisibility(View.VISIBLE);
                        tv_del.setVisibility(View.VISIBLE);
                        iv_userselect.setVisibility(View.INVISIBLE);
                        tv_userselect.setVisibility(View.INVISIBLE);
                    }
                } else {//失焦
                    iv_del.setVisibility(View.INVISIBLE);
                    tv_del.setVisibility(View.INVISIBLE);
                    if(userList.size() > 0) {
                        iv_userselect.setVisibility(View.VISIBLE);
                        tv_userselect.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same rule for the password field: focusing it in token mode wipes the placeholder and
        // forces a typed password.
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//聚焦
                    if(!passwdFlag){
                        et_pwd.setText("");
                    }
                }
            }
        });

        // The button is enabled only when both trimmed fields are longer than 5 characters:
        // "abc123" (6) qualifies, "abc12" (5) does not.
        et_account.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!"".equals(s.toString())){
                    if(!"".equals(et_pwd.getText().toString().trim())
                            && et_pwd.getText().toString().trim().length()>5
                            && s.toString().trim().length()>5){
                        loginEnable();
                    }else {
                        loginDisable();
                    }
                }else {
                    loginDisable();
                }
                // username keeps the raw, untrimmed text, and it is only set here, including when
                // the fragment itself fills the field.
                username = et_account.getText().toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so in token mode this re-enables the
                // button whatever the lengths were.
                if(!passwdFlag)
                    loginEnable();
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An inner fill is consumed here: the flag is reset and neither passwdFlag nor
                // passwd changes.
                if(innerFlag){
                    innerFlag = false;
                    return;
                }
                // Any other change, including clears done by the fragment itself, marks
                // typed-password mode.
                passwdFlag = true;
                if(!"".equals(s.toString().trim()) &&
                        !"".equals(et_account.getText().toString().trim())
                        && s.toString().trim().length()>5
                        && et_account.getText().toString().trim().length()>5){
                    loginEnable();
                }else {
                    loginDisable();
                }
                passwd = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                // Reached with passwdFlag false only after an inner fill, so the placeholder is
                // enough to enable a token login.
                if(!passwdFlag)
                loginEnable();
            }
        });
    }

    private void loginEnable() {
        btn_login.setEnabled(true);
    }

    private void loginDisable(){
        btn_login.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(context,"id","iv_del")) {// 清除用户名
            et_account.setText("");
            et_pwd.setText("");
            // Clearing the password also switches to typed mode through the watcher, and dropping
            // the token keeps it from being sent for a new name.
            token="";
        }else if (v.getId() == MResource.getIdentifier(context,"id","iv_userselect")) {//历史用户
            if(userList.size()>0){
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden from both fields before the popup opens beneath the
                // account field.
                imm.hideSoftInputFromWindow(et_account.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(et_pwd.getWindowToken(), 0);

                rl_username.setBackgroundResource(MResource.getIdentifier(context,"drawable","a_sdk_spin_in_whi"));
                userSelect();
            }
        }else if (v.getId() == MResource.getIdentifier(context,"id","bt_forget")) {//忘记密码
            CollectData.getInstance().collect(context,CollectData.FIND_PASSWORD,CollectData.FIND_PASSWORD_PAGE,null);
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
                return;
            }
            Intent intent =new Intent(context,ForgetChoseActivity.class);
            startActivity(intent);
            // The host activity is closed once the recovery screen is started.
            getActivity().finish();
        }else if (v.getId() == MResource.getIdentifier(context,"id","btn_login")) {//登录

            CollectData.getInstance().collect(context,CollectData.LOGIN,CollectData.LOGIN_USER_LOGIN,username);

            // For an automatic token login the agreement box is ticked in code so the check below
            // passes.
            if(SDKAppService.isAutomatic && !TextUtils.isEmpty(token))mCheckBox.setChecked(true);

            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
                return;
            }
            // username stays null until the account field has changed at least once, which also
            // counts as empty.
            if (TextUtils.isEmpty(username)) {
                DialogUtil.toast(context, Tip.USERNAME_EMPTY);
                et_account.requestFocus();
                return;
            }
            // The password is checked only in typed mode; in token mode the token is sent instead.
            if (passwdFlag && TextUtils.isEmpty(passwd)) {
                DialogUtil.toast(context, Tip.PASSWORD_EMPTY);
                et_pwd.requestFocus();
                return;
            }
            if(!mCheckBox.isChecked()) {
                DialogUtil.toastMsg(context,true,false,"请先阅读并同意服务协议哦");
                return;
            }
            // The progress dialog is skipped for automatic logins so the hidden form stays out of
            // sight.
            if(!SDKAppService.isAutomatic) DialogUtil.showDialog(context,"正在进行安全登录检查...");
            // The button stays disabled during the request; loginFail re-enables it, and success
            // closes the activity.
            loginDisable();

                /*
                 * 登录网络请求
                 */
            if(passwdFlag){
                NewLoginNet.callLoginWith_UserName_PWD(username,passwd,mLoginCallBack);
            }else {
                //登录
                NewLoginNet.callLoginWith_UserName_Token(username,token,mLoginCallBack);
            }
        }
        else if (v.getId() == MResource.getIdentifier(context,"id","tv_login_pwd_protocol")) {
            // Both agreement links open a centred FloatWebActivity page; only this one records a
            // CollectData event.
            CollectData.getInstance().collect(context, CollectData.REGISTER, CollectData.REGISTER_PROTOCOL, null);
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
                return;
            }
            FloatWebActivity.Settings settings = FloatWebActivity.Settings
                    .create()
                    .isCenter("protocol");
            FloatWebActivity.jump(getActivity(),
                    "https://protocol.sdkhost.example/protocol?recordUuid=7cba10bb-cca2-4a8c-9455-ad5feee7efb1",
                    settings,
                    true);
        }
        else if (v.getId() == MResource.getIdentifier(context,"id","tv_login_pwd_privacy")) {
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.toast(context, Tip.NET_WORSE);
                return;
            }
            FloatWebActivity.Settings settings = FloatWebActivity.Settings
                    .create()
                    .isCenter("protocol");
            FloatWebActivity.jump(getActivity(),
                    "https://protocol.sdkhost.example/protocol?recordUuid=7f7ef37a-1cc0-4b8a-bff3-02d16a8c4360",
                    settings,
                    true);
        }
    }

    /**
     * A null answer is reported as an unknown error, code 0 is success, and any other code is a
     * failure carrying the server message.
     */
    NewLoginCallBack mLoginCallBack = new NewLoginCallBack() {
        @Override
        public void call(NewLoginBean newLoginBean) {
            if (newLoginBean == null) {
                loginFail("未知错误");
                return;
            }
            switch (newLoginBean.getCode()) {
                //登录成功
                case 0:
                    // On code 0 the data object is read without a null check.
                    int popupStatus = newLoginBean.getData().getPopupStatus();
                    int closeStatus = newLoginBean.getData().getCloseStatus();
                    GameUserInfo gameUserInfo = new GameUserInfo();
                    gameUserInfo.gameUserid = newLoginBean.getData().getGameUserid();
                    gameUserInfo.gameUsername = newLoginBean.getData().getGameUsername();

                    YxfUserInfo yxfUserInfo = new YxfUserInfo();
                    yxfUserInfo.username = username;
                    yxfUserInfo.setToken(newLoginBean.getData().getToken());
                    yxfUserInfo.setCPToken(newLoginBean.getData().getCpToken());
                    //基础信息赋值
                    SDKAppService.gameUserInfo = gameUserInfo;
                    SDKAppService.yxfUserInfo = yxfUserInfo;

                    // Saves the username with an empty password and the new token as a
                    // username-type login, which is what the next launch needs for its token
                    // prefill and auto-login check.
                    TokenKit.saveUserInfo(context,username,"",yxfUserInfo.getToken(),TokenKit.Type.username);
                    // Runs before finish because it is given the activity.
                    GameSDKApi.go_saveLoginSuccessData(getActivity(),popupStatus,closeStatus);

                    DialogUtil.dismissDialog();
                    hideLayout();
                    getActivity().finish();
                    break;
                default:
                    //返回错误信息
                    loginFail(newLoginBean.getMessage());
                    break;
            }
        }
    };

    /**
     * Turning isAutomatic off stops later opens from auto-logging in again, and the hidden form is
     * shown with the usual 0.5 dim.
     */
    private void loginFail(String msg){
        DialogUtil.dismissDialog();
        loginEnable();
        if(SDKAppService.isAutomatic){
            SDKAppService.isAutomatic = false;
            operator.setLayoutVisible(true);
            getActivity().getWindow().setDimAmount(0.5F);

        }
        // Clearing the password fires the watcher and sets typed mode; the token is then dropped
        // from memory, from matching userList entries and from storage.
        et_pwd.setText("");
        token = "";
        for (YxfUserInfo user :userList) {
            if(user.username.equals(username))
                user.setToken("");
        }
        TokenKit.clearUserInfo(context,username,"",TokenKit.Type.username);
        DialogUtil.showDialog(context,false,msg);
        // The error dialog is closed on its own after 2000 ms.
        DialogUtil.delayDismiss(2000);
    }

    private void hideLayout(){
        operator.setLayoutVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
        * 弹出所有用户
        */
    private void userSelect() {
        // The adapter and popup are built on the first open and reused; later opens only refresh
        // the list.
        if(pw_adapter==null){
            pw_adapter = new PwAdapter();
        }
        if (pw_select_user == null) {
            View view = LayoutInflater.from(context).inflate(
                    MResource.getLayoutID(context,"a_sdk_edit_list"), null);
            MyMaxHeightListView lv_pw = (MyMaxHeightListView) view
                    .findViewById(MResource.getIdentifier(context,"id","lv_pw"));
            // The list is capped at 120 dp, converted to pixels for the current screen.
            lv_pw.setListViewHeight(DimensionUtil.dip2px(context, 120));
            lv_pw.setCacheColorHint(0);
            lv_pw.setAdapter(pw_adapter);

            lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view,
                                        int position, long row) {
                    // Setting the account text updates username through the watcher; focus is
                    // cleared first so the focus listeners do not wipe the placeholder.
                    pw_select_user.dismiss();
                    String username = userList.get(position).username;
                    et_account.setText(username);
                    et_pwd.clearFocus();
                    et_account.clearFocus();
                    token=userList.get(position).getToken();

                    // Token mode with the inner placeholder; if the chosen account has no token,
                    // the later clear fires the watcher and returns to typed mode.
                    passwdFlag = false;
                    setDataByInner("******","passwd");
                    if(token.isEmpty())
                        et_pwd.setText("");
                }
            });
            // The popup takes the account field's width at its first open and is focusable.
            pw_select_user = new PopupWindow(view, et_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so a touch outside the popup closes it.
            pw_select_user.setBackgroundDrawable(new ColorDrawable(0));
            pw_select_user.setContentView(view);
            pw_select_user
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On dismiss the down arrow and the field's normal background are
                            // restored.
                            iv_userselect.setImageResource(MResource.getIdentifier(context,"drawable","a_sdk_down_arrow"));
                            rl_username.setBackgroundResource(MResource.getIdentifier(context,"drawable","a_sdk_bt_in_edt_whi"));
                        }
                    });
        } else {
            pw_adapter.notifyDataSetChanged();
        }
        // Dropped below the account field, lifted 6 px.
        pw_select_user.showAsDropDown(et_account, 0, -6);
        iv_userselect.setImageResource(MResource.getIdentifier(context,"drawable","a_sdk_down_up"));
    }

    /**
     * Rows over userList; iv_delete is overwritten on every bind and only serves the row being
     * bound.
     */
    private class PwAdapter extends BaseAdapter {
        private ImageView iv_delete;
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Recycled rows are reused, with text and delete listener bound again each time.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        MResource.getLayoutID(context,"a_sdk_edit_list_item"), null);
            }
            TextView tv = (TextView) convertView.findViewById(MResource.getIdentifier(context,"id","tv_username"));
            iv_delete = (ImageView) convertView.findViewById(MResource.getIdentifier(context,"id","ib_delete"));
            iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the field shows the deleted account, both fields are cleared, which also
                    // sets typed mode.
                    if (et_account.getText().toString().trim().equals(userList.get(position).username)) {
                        et_account.setText("");
                        et_pwd.setText("");
                    }
                    // Only the in-memory list changes; nothing here calls TokenKit, so the entry
                    // is read again by the next initData.
                    userList.remove(position);
                    if(null!=pw_adapter) pw_adapter.notifyDataSetChanged();
                    // Once the last account is gone the select arrow is hidden and the popup is
                    // closed.
                    if(userList.size() <= 0) {
                        iv_userselect.setVisibility(View.INVISIBLE);
                        tv_userselect.setVisibility(View.INVISIBLE);
                        pw_select_user.dismiss();
                    }
                }
            });
            tv.setText(userList.get(position).username);
            return convertView;
        }
    }
}
