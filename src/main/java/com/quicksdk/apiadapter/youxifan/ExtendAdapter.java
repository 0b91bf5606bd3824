/*
 * Serves a single extension function, 105, which reports the current user's real-name and age
 * status. setAdultChannel and setAgeChannel store the values, and sendUserInfo later reads them.
 * sendUserInfo builds a JSON object and hands it to an optional callback, writes simplified
 * realName and age values back into the user info, and then passes that user info to plugin 10086.
 * Any other funcType is logged and ignored, and isFunctionSupported returns true only for 105.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Copied from ActivityAdapter.channelTag when the singleton is created, so it is empty if that
     * happens before onApplicationInit.
     */
    private String tag = ActivityAdapter.channelTag;

    /**
     * These default to false and 0 until the setters run, and sendUserInfo reports whatever they
     * hold at call time.
     */
    private boolean adultChannel;
    private int ageChannel;

    private static class AdapterHolder {
        static final ExtendAdapter instance = new ExtendAdapter();
    }

    /**
     * For example, with ageChannel 20 and adultChannel true, the JSON carries age 20 and realName
     * true, and the user info gets realName "1" and age "18"; with age 17 the stored age becomes
     * "0".
     */
    private void sendUserInfo(Activity activity, BaseCallBack baseCallBack) {
        JSONObject jsonObject = new JSONObject();
        boolean isRealName = adultChannel;
        int realAge = ageChannel;
        try {
            jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            jsonObject.put("age", realAge);
            jsonObject.put("realName", isRealName);
            jsonObject.put("resumeGame", true);
            jsonObject.put("other", UserAdapter.getInstance().getUserInfo(activity).getExtra());
        } catch (JSONException e) {
            // ignored
        }
        Log.d(tag, jsonObject.toString());
        // The callback may be null, because the callFunctionWithParams path passes null.
        if (baseCallBack != null) {
            baseCallBack.onSuccess(jsonObject);
        }
        UserAdapter.getInstance()
                .getUserInfo(activity)
                .setRealName(isRealName ? "1" : "0");
        // The exact age is collapsed to "18" for 18 and over, and to "0" otherwise.
        UserAdapter.getInstance()
                .getUserInfo(activity)
                .setAge(realAge >= 18 ? "18" : "0");
        // This runs after the two setters, so the plugin receives the updated realName and age.
        Extend.getInstance()
                .callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(tag, "callFunction ==== " + funcType);
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch (funcType) {
            case 105:
                sendUserInfo(activity, null);
                break;
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallBack, Object... params) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        switch (funcType) {
            case 105:
                sendUserInfo(activity, baseCallBack);
                break;
        }
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc");

        switch (funcType) {
            case 105:
                return true;
            default:
                return false;
        }

    }

    public void setAdultChannel(boolean isAdult) {
        this.adultChannel = isAdult;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    public void setAgeChannel(int age) {
        this.ageChannel = age;
        Log.e(tag, "ageChannel=======" + ageChannel);
    }
}
