/*
 * Holds buff account data parsed from JSON and exposes static getters that resolve each value from
 * several sources. parse fills an instance and lets non-empty ZipInfoUtils values replace the JSON
 * guest id, spread channel and package name. The static getters and getExpandJson read
 * SDKAppService.preLoadBuffInfo rather than any instance, so they only reflect a parsed value once
 * it is assigned there.
 */
package com.game.sdk.bean;

import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.Util;
import com.game.sdk.util.ZipInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BuffInfo {
  private static final String KEY_STATUS = "status";//状态为1则说明为buff账号，需要使用buff的业务方式
  private static final String KEY_TOKEN = "token";
  private static final String KEY_FAN_CHANNEL = "fanChannel";
  private static final String KEY_FAN_APP_USERID = "appUserid";
  private static final String KEY_PHONE = "phone";
  private static final String KEY_BUFF_GUEST_ID = "buffGuestId";
  private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";
  private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";
  private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";

  public int status;
  public String token;
  private String fanChannel;
  private String appUserId;
  private String phone;
  private String buffGuestId = "";
  private String buffSpreadChannel = "";
  private String buffPackageName = "" ;

  /**
   * Missing keys give 0 for status and "" for strings through optInt and optString; only malformed
   * JSON throws. Example: a zip guest id "g1" with JSON buffGuestId "g2" leaves buffGuestId "g1",
   * while an empty zip value leaves "g2".
   */
  public static BuffInfo parse(String json) throws JSONException {
    BuffInfo buffInfo = new BuffInfo();
    JSONObject jsonObject = new JSONObject(json);
    buffInfo.status = jsonObject.optInt(KEY_STATUS);
    buffInfo.token = jsonObject.optString(KEY_TOKEN);
    buffInfo.fanChannel = jsonObject.optString(KEY_FAN_CHANNEL);
    buffInfo.appUserId = jsonObject.optString(KEY_FAN_APP_USERID);
    buffInfo.phone = jsonObject.optString(KEY_PHONE);
    // values packed into the installed package take precedence over the JSON ones
    String zipGuestid = ZipInfoUtils.getInstance().getBuffGuestId();
    if (Util.isEmpty(zipGuestid)) {
      buffInfo.buffGuestId = jsonObject.optString(KEY_BUFF_GUEST_ID);
    } else {
      buffInfo.buffGuestId = zipGuestid;
    }

    String zipSpreadChannel = ZipInfoUtils.getInstance().getBuffSpreadChannel();
    if (Util.isEmpty(zipSpreadChannel)) {
      buffInfo.buffSpreadChannel = jsonObject.optString(KEY_FAN_SPREAD_CHANNEL);
    } else {
      buffInfo.buffSpreadChannel = zipSpreadChannel;
    }

    String zipFanPackageName = ZipInfoUtils.getInstance().getBuffPackageName();
    if (Util.isEmpty(zipFanPackageName)) {
      // The JSON key for the package name depends on Util.isBTFAN. getExpandJson picks its key
      // with the same check, so its output reads back correctly through parse.
      if (Util.isBTFAN()) {
        buffInfo.buffPackageName = jsonObject.optString(KEY_BT_FAN_PACKAGE_NAME);
      } else {
        buffInfo.buffPackageName = jsonObject.optString(KEY_FAN_PACKAGE_NAME);
      }
    } else {
      buffInfo.buffPackageName = zipFanPackageName;
    }
    return buffInfo;
  }

  /**
   * Static fields win over the preloaded info: a non-empty SDKAppService.fanChannel is returned
   * even when preLoadBuffInfo holds a different one. With neither source set, the result is the
   * empty string.
   */
  public static String getFanChannel() {
    if (!TextUtils.isEmpty(SDKAppService.fanChannel)) {
      return SDKAppService.fanChannel;
    }
    if (Util.hasPreLoadBuffInfo()) {
      return SDKAppService.preLoadBuffInfo.fanChannel;
    }
    return "";
  }

  /**
   * Uses the same lookup order as getFanChannel, but returns null rather than "" when no data is
   * found, so callers must handle null.
   */
  public static String getAppUserId() {
    if (!TextUtils.isEmpty(SDKAppService.appUserId)) {
      return SDKAppService.appUserId;
    }
    if (Util.hasPreLoadBuffInfo()) {
      return SDKAppService.preLoadBuffInfo.appUserId;
    }
    return null;
  }

  public static String getBuffToken() {
    if (Util.hasPreLoadBuffInfo()) {
      return SDKAppService.preLoadBuffInfo.token;
    }
    return "";
  }

  /**
   * Queries ZipInfoUtils on every call, so a packed value overrides whatever preLoadBuffInfo
   * holds. The next two getters follow the same three-step order, ending in "".
   */
  public static String getBuffGuestId() {
    String guestId = ZipInfoUtils.getInstance().getBuffGuestId();
    if (Util.isEmpty(guestId)) {
      if (Util.hasPreLoadBuffInfo()) {
        guestId = SDKAppService.preLoadBuffInfo.buffGuestId;
      } else {
        guestId = "";
      }
    }
    return guestId;
  }

  public static String getFanSpreadChannel() {
    String spreadChannel = ZipInfoUtils.getInstance().getBuffSpreadChannel();
    if (Util.isEmpty(spreadChannel)) {
      if (Util.hasPreLoadBuffInfo()) {
        spreadChannel = SDKAppService.preLoadBuffInfo.buffSpreadChannel;
      } else {
        spreadChannel = "";
      }
    }
    return spreadChannel;
  }

  public static String getFanPackageName() {
    String packageName = ZipInfoUtils.getInstance().getBuffPackageName();
    if (Util.isEmpty(packageName)) {
      if (Util.hasPreLoadBuffInfo()) {
        packageName = SDKAppService.preLoadBuffInfo.buffPackageName;
      } else {
        packageName = "";
      }
    }
    return packageName;
  }

  public String getPhone() {
    return phone;
  }

  /**
   * Builds a JSON string with the guest id, spread channel and package name from preLoadBuffInfo,
   * under the same keys parse reads. Without preloaded info the result is "{}". A JSONException
   * from put yields "" instead.
   */
  public static String getExpandJson() {
    JSONObject jsonObject = new JSONObject();
    if (Util.hasPreLoadBuffInfo()) {
      try {
        jsonObject.put(KEY_BUFF_GUEST_ID, SDKAppService.preLoadBuffInfo.buffGuestId);
        jsonObject.put(KEY_FAN_SPREAD_CHANNEL, SDKAppService.preLoadBuffInfo.buffSpreadChannel);
        if (Util.isBTFAN()) {
          jsonObject.put(KEY_BT_FAN_PACKAGE_NAME, SDKAppService.preLoadBuffInfo.buffPackageName);
        } else {
          jsonObject.put(KEY_FAN_PACKAGE_NAME, SDKAppService.preLoadBuffInfo.buffPackageName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        return "";
      }
    }
    return jsonObject.toString();
  }

  @Override
  public String toString() {
    return "BuffInfo{" +
        "status='" + status + '\'' +
        ", token='" + token + '\'' +
        ", fanChannel='" + fanChannel + '\'' +
        ", appUserId='" + appUserId + '\'' +
        ", phone='" + phone + '\'' +
        ", buffGuestId='" + buffGuestId + '\'' +
        ", packageName='" + buffPackageName + '\'' +
        ", spreadChannel='" + buffSpreadChannel + '\'' +
        '}';
  }
}
