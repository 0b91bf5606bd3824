/*
 * Extracts channel data from the package's zip comment, a JSON string, and keeps it in one shared
 * instance. readZipInfo must run first: it takes the comment from the "config" SharedPreferences
 * cache or from the package file via ZipChannelKit, and passes it to parseZipInfo, which fills
 * four string fields. The getters return those fields, and getZipInfo serializes them back to JSON
 * under the same keys.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.util.zip.ZipChannelKit;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipInfoUtils {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static volatile ZipInfoUtils zipInfoUtils = null;
    /**
     * All four values start as "", so the getters return "" until a parse sets them.
     */
    private String buffGuestId = "";
    private String buffSpreadChannel = "";
    private String buffPackageName = "";
    private String buffChannelInfo = "";
    private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";
    private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";
    private static final String KEY_BUFF_GUEST_ID = "buffGuestId";
    private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";
    private static final String KEY_BUFF_CHANNEL_INFO = "buffChannelInfo";
    private static final String TAG = "-----ZipInfoUtils-----";

    public static ZipInfoUtils getInstance() {
        if (zipInfoUtils == null) {
            zipInfoUtils = new ZipInfoUtils();
        }
        return zipInfoUtils;
    }

    /**
     * 信息提取
     */
    public void readZipInfo(Context context) {
        // Once both package name and guest id are filled, later calls return at once and neither
        // the cache nor the package file is read again.
        if (!Util.isEmpty(buffPackageName) && !Util.isEmpty(buffGuestId)) {
            return;
        }
        //已缓存过zip注释则直接读取缓存
        String info = "";
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String zipCommentInfo = sp.getString("zipCommentInfo", "");
        // A non-empty cached comment takes priority, so the package file is read only while the
        // cache is empty.
        if (!TextUtils.isEmpty(zipCommentInfo)) {
            info = zipCommentInfo;
            LogUtil.getInstance(TAG).business("读取 缓存中注释的内容: " + info);
        } else {
            String packagePath = ZipChannelKit.getPackagePath(context);
            String zipComment = ZipChannelKit.getZipComment(packagePath);
            // An empty comment is not cached, so the next call tries the package file again.
            if (!TextUtils.isEmpty(zipComment)) {
                info = zipComment;
                //提取过后缓存起来
                sp.edit().putString("zipCommentInfo", info).apply();
                LogUtil.getInstance(TAG).business("读取 包体注释的内容: " + info);
            }
        }
        if (!Util.isEmpty(info)) {
            parseZipInfo(info);
        } else {
            LogUtil.getInstance(TAG).business("包体注释的内容为空: " + info);
        }

    }


    /**
     * 将注释的json 字符串 解析出来
     */
    private void parseZipInfo(String zipInfo) {
        try {
            JSONObject object = new JSONObject(zipInfo);
            // optString yields "" for a missing key: {"buffGuestId":"g1","buffPackageName":"p1"}
            // on a non-BT build gives guest id g1, package name p1, and empty spread channel and
            // channel info.
            buffGuestId = object.optString(KEY_BUFF_GUEST_ID);
            buffSpreadChannel = object.optString(KEY_FAN_SPREAD_CHANNEL);
            buffChannelInfo = object.optString(KEY_BUFF_CHANNEL_INFO);
            if (Util.isBTFAN()) {
                //BT 包的 packageName 使用另一个键
                buffPackageName = object.optString(KEY_BT_FAN_PACKAGE_NAME);
            } else {
                buffPackageName = object.optString(KEY_FAN_PACKAGE_NAME);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.getInstance(TAG).e("zip注释读取失败 = " + e.toString());
        }
    }

    public String getBuffSpreadChannel() {
        return buffSpreadChannel;
    }

    public String getBuffGuestId() {
        return buffGuestId;
    }

    public String getBuffPackageName() {
        return buffPackageName;
    }

    public String getBuffChannelInfo() {
        return buffChannelInfo;
    }

    public String getZipInfo() {
        // Both required fields must be non-empty; otherwise "" is returned and no JSON is built.
        if (Util.isEmpty(buffGuestId) || Util.isEmpty(buffPackageName)) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_BUFF_GUEST_ID, buffGuestId);
            object.put(KEY_FAN_SPREAD_CHANNEL, buffSpreadChannel);
            object.put(KEY_BUFF_CHANNEL_INFO, buffChannelInfo);
            // Uses the same isBTFAN check as parseZipInfo, so the output parses back into the same
            // fields.
            if (Util.isBTFAN()) {
                object.put(KEY_BT_FAN_PACKAGE_NAME, buffPackageName);
            } else {
                object.put(KEY_FAN_PACKAGE_NAME, buffPackageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();
    }
}
