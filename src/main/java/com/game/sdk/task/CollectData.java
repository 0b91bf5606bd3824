/*
 * Records UI tracking events as JSON objects, keeps them as one array persisted in
 * SharedPreferences, and uploads the whole array in a single request. Native events come from
 * module and event codes, H5 events from a JSON string; both get common user and device fields,
 * then add lazily loads the stored array into mOriginPoint, appends the event and writes the array
 * back. upload sends the stored string under "dataList" and clears both the preferences and the
 * in-memory copy, so the next add starts a new batch.
 */
package com.game.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集数据并上传
 */
public class CollectData {

    /**
     * Used as both the SharedPreferences file name and the key of the stored array inside it.
     */
    private static final String KEY_SP = "buried_point";
    private static final String TAG = "CollectData";

    /**
     * In-memory copy of the stored array; null means not yet loaded, and upload resets it to null.
     */
    private JSONArray mOriginPoint;


    private static volatile CollectData instance;

    private CollectData() {
        init();
    }

    /**
     * Double-checked locking on a volatile field, so the constructor, and the key table built by
     * init, run once.
     */
    public static CollectData getInstance() {
        if (instance == null) {
            synchronized (CollectData.class) {
                if (instance == null) {
                    instance = new CollectData();
                }
            }
        }
        return instance;
    }

    //登录
    public static final int LOGIN = 1001;
    public static final int LOGIN_USER_LOGIN = 1;
    public static final int LOGIN_GET_SMS = 5;
    public static final int LOGIN_PHONE_LOGIN = 3;
    public static final int LOGIN_GET_VOICE = 6;
    // 语音验证码弹窗-接听电话
    public static final int LOGIN_ACCEPT_VOICE = 7;

    // 快速登录
    public static final int LOGIN_QUICK = 10;
    // 切换到子账号登录
    public static final int LOGIN_SUB_ACCOUNT_SHOW = 11;
    // 子账号登录返回-切换
    public static final int LOGIN_SUB_ACCOUNT_BACK = 12;
    // 添加子账号页面展示
    public static final int LOGIN_ADD_SUB_ACCOUNT_SHOW = 13;
    // 添加子账号页面确认
    public static final int LOGIN_ADD_SUB_ACCOUNT_YES = 14;
    // 添加子账号页面取消
    public static final int LOGIN_ADD_SUB_ACCOUNT_NO = 15;
    // 点击切换子账号列表
    public static final int LOGIN_SUB_ACCOUNT_SELECT = 16;
    // 子账号登录
    public static final int LOGIN_SUB_ACCOUNT_LOGIN = 17;
    // 登录页部分UI变化
    public static final int LOGIN_ANIM_SWITCH = 18;

    //注册
    public static final int REGISTER = 1002;
    public static final int REGISTER_PAGE = 1;
    public static final int REGISTER_PROTOCOL = 3;
    public static final int REGISTER_CLICK_REGISTER = 4;


    //浮标
    public static final int FLOAT = 1000;
    public static final int FLOAT_CLICK = 1;

    // 防沉迷弹窗
    public static final int ANTI_ADDICTION = 1010;
    // 关闭防沉迷界面
    public static final int CLOSE_FROM_OUTSIDE = 10;

    // 找回密码跳转页
    public static final int FIND_PASSWORD = 1003;
    // 找回密码-跳转渠道
    public static final int FIND_PASSWORD_ENTER = 8;
    // 找回密码页面
    public static final int FIND_PASSWORD_PAGE = 1;
    // 忘记密码菜单
    public static final int FIND_PASSWORD_FORGET_PASSWORD = 2;
    // 忘记账号菜单（点击手机号找回账号）
    public static final int FIND_PASSWORD_FORGET_ACCOUNT = 3;
    // 忘记密码/账号-展示手机号验证页面
    public static final int FIND_PASSWORD_FORGET_PASSWDACC = 4;
    // 忘记密码/账号-点击下一步
    public static final int FIND_PASSWORD_NEXT_STEP = 5;
    // 忘记密码/账号-验证手机号
    public static final int FIND_PASSWORD_PHONE_FIND = 6;
    // 忘记密码/账号-点击获取短信
    public static final int FIND_PASSWORD_SMS = 7;


    /**
     * Maps module * 100 + event to the JSON field that carries an event's value; module codes have
     * four digits and event codes stay below 100, so each pair gets its own key, e.g. LOGIN 1001
     * with LOGIN_GET_SMS 5 gives 100105, which maps to phoneNumber.
     */
    private SparseArray<String> eventKey = new SparseArray<>(20);


    public void collect(Context context, int module, int event, String value) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", module);
            jsonObject.put("event", event);
            // Pairs with no entry, or an empty field name, record no value field and drop value;
            // putOpt also skips a null value.
            if (!TextUtils.isEmpty(getKey(module, event))) {
                jsonObject.putOpt(getKey(module, event), value);
            }
            addPublicParams(context, jsonObject,false);
            add(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void collect(Context context,String h5Data) {
        LogUtil.getInstance(TAG).business("H5埋点收集："+h5Data);
        JSONObject jsonObject = null;
        try {
            // The H5 string must be a JSON object; otherwise the error is printed and nothing is
            // stored.
            jsonObject = new JSONObject(h5Data);
            // isH5 leaves sendTime and tag to whatever the page already sent.
            addPublicParams(context, jsonObject,true);
            add(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void add(Context context,JSONObject data){
        String point = "";
        // Loaded from preferences only on the first add after start-up or after an upload.
        if (mOriginPoint == null){
            SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
            point = sp.getString(KEY_SP,"");
            try {
                mOriginPoint = TextUtils.isEmpty(point) ?
                        new JSONArray() : new JSONArray(point);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every add rewrites the whole array to preferences, so the stored string grows with each
        // event until upload.
        mOriginPoint.put(data);
        store(context);
    }


    private void store(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SP, mOriginPoint.toString());
        editor.apply();
    }

    public void upload(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        // Reads the persisted string, which holds every event add has stored; with nothing stored
        // it is empty, the array parse in UploadTask fails and the body is sent without dataList.
        String data = sp.getString(KEY_SP, "");
        new UploadTask().postExecute(data);
        // Cleared right after the task is started, whatever its outcome, so these events are not
        // kept for another upload.
        sp.edit().clear().apply();
        mOriginPoint = null;
    }

    /**
     * Wraps the stored array as {"dataList": [...]} and posts it off the main thread; the returned
     * BaseBean is not inspected.
     */
    static class UploadTask extends AsyncTask<String, Void, BaseBean> {

        @Override
        protected BaseBean doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray(strings[0]);
                jsonObject.put("dataList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return GetDataImpl.collectBuriedPoint(jsonObject.toString());
        }

        public void postExecute(String data) {
            if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
                // Follows BaseNetTask's ASYNC_TASK_CONFIG switch between the custom pool and the
                // default executor.
                executeOnExecutor(BaseNetTask.TASK_EXECUTOR, data);
            } else {
                execute(data);
            }
        }
    }

    // 键为 module * 100 + event，与 getKey 一致
    private void init() {

        eventKey.put(CollectData.FLOAT * 100 + CollectData.FLOAT_CLICK, "type");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_USER_LOGIN, "username");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_ACCEPT_VOICE, "phoneNumber");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_GET_SMS, "phoneNumber");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_GET_VOICE, "phoneNumber");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_PHONE_LOGIN, "phoneNumber");
        eventKey.put(CollectData.LOGIN * 100 + CollectData.LOGIN_QUICK, "result");
        eventKey.put(LOGIN * 100 + LOGIN_SUB_ACCOUNT_SELECT, "username");
        eventKey.put(LOGIN * 100 + LOGIN_SUB_ACCOUNT_LOGIN, "username");
        //注册
        eventKey.put(REGISTER * 100 + REGISTER_PAGE, "");
        // Empty field names mark events tracked with no value field.
        eventKey.put(REGISTER * 100 + REGISTER_PROTOCOL, "");
        eventKey.put(REGISTER * 100 + REGISTER_CLICK_REGISTER, "username");
        // 找回密码
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_PAGE, "");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_ACCOUNT, "");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_PASSWORD, "");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_PASSWDACC, "");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_NEXT_STEP, "username");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_PHONE_FIND, "bindingState");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_SMS, "phoneNumber");
        eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_ENTER, "username");
    }

    private String getKey(int module, int event) {
        // Returns null for unmapped pairs.
        return eventKey.get(module * 100 + event);
    }

    /**
     * Fills fields shared by every event; username is added only if the event lacks one and a user
     * is logged in, so a username passed as value is kept.
     */
    private void addPublicParams(Context context, JSONObject jsonObject,boolean isH5) throws JSONException {


        if (!isH5){
            // Seconds since the epoch.
            jsonObject.put("sendTime", System.currentTimeMillis() / 1000);
            jsonObject.put("tag", "click");
        }
        if (!jsonObject.has("username")){
            if (SDKAppService.yxfUserInfo != null) {
                jsonObject.put("username", SDKAppService.yxfUserInfo.username);
            }
        }

        jsonObject.put("sdkPlatform", "1");
        jsonObject.put("gameId", SDKAppService.gameid);

        // Presence is checked through SpUtil but the value is read through BffKit; imei and
        // guestid get the same value, or both become empty strings.
        if (!Util.isEmpty(SpUtil.getGuestId())) {
            jsonObject.put("imei", BffKit.getGuestId());
            jsonObject.put("guestid", BffKit.getGuestId());
        } else {
            jsonObject.put("imei", "");
            jsonObject.put("guestid", "");
        }
        jsonObject.put("buffSpreadChannel", BuffInfo.getFanSpreadChannel());
        // dm and pdm on SDKAppService are dereferenced without checks, so they must be set before
        // any collect call.
        jsonObject.put("netEnv", SDKAppService.dm.netType);
        jsonObject.put("phoneSupplier", SDKAppService.pdm.phoneSupplier);
        jsonObject.put("phoneModel", SDKAppService.pdm.phoneModel);
        jsonObject.put("phoneOS", SDKAppService.pdm.phoneOS);
        jsonObject.put("phoneOSVer", SDKAppService.pdm.phoneOSVer);
    }
}
