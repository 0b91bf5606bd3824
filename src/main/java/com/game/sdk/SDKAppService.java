/*
 * Process-wide static state shared across the SDK: device data, login results, buff preload data,
 * game and channel identifiers, screen size, and counters for clicks and popups. Other classes
 * read and write these fields directly. For example, BuffInfo falls back from fanChannel and
 * appUserId to preLoadBuffInfo. clean resets only the login-related subset.
 */
package com.game.sdk;

import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PhoneDeviceMsg;
import com.game.sdk.domain.YxfUserInfo;

public class SDKAppService {
    public static DeviceMsg dm;
    public static PhoneDeviceMsg pdm;// 存储设备信息
    public static String payParams; // 支付参数

    public static LogincallBack logincallBack;//存储用户登陆信息
    public static BuffInfo preLoadBuffInfo;//buff预加载信息
    public static BuffPhoneRes preLoadBuffToken;//账号密码登陆获取到的token
    public static BuffPhoneRes sBuffData; //旧版本常规登录获取到的token
    public static YxfUserInfo yxfUserInfo;
    public static  GameUserInfo gameUserInfo;

    /**
     * Package-private; GameSDKApplication.init sets it to true, so it records whether the
     * Application-level initialisation ran.
     */
    static boolean applicationCheck ;
    public static int closeStatus = 0; // 关闭浮动球弹窗状态
    public static int popupStatus;
    public static String agentid;
    public static boolean isLogin = false; // 是否已经登录
    public static boolean isAutomatic = false;// 是否执意退出登陆
    public static boolean buffLogin = false;
    public static String gameid; // 游戏id
    public static String appid; // 游戏appid
    public static String buffAppToken;//游戏token
    public static String fanChannel;
    public static String appUserId;
    public static long lastLoginTime;
    public static String downUrlLocation = "";
    public static String oaid = "";//oaid
    public static String tipLink = "";// 更新日志

    public static int screenWidth;
    public static int screenHeight;

    public static int onlineTime;

    public static int redNoticesCount = 0;//消息中心红点个数

    public static final int versionNumber = 50;//SDK具体版本码

    public static int click_packages = 0;//礼包中心
    public static int click_pay = 0;//充值
    public static int click_floatball = 0;//点击浮动球
    public static int click_account = 0;//点击账号中心
    public static int click_message = 0;//点击消息
    public static int click_strategy = 0;//点击攻略
    public static int click_service = 0;//点击在线客服

    public static int popup_id = 0;//弹窗id

    /**
     * Resets the login flags and drops the preloaded buff info, its token and both user-info
     * objects. logincallBack, sBuffData, the channel and id strings and the click counters keep
     * their values, so BuffInfo.getFanChannel still returns fanChannel if it was set.
     */
    public static void clean() {
        isLogin = false;
        buffLogin = false;
        preLoadBuffInfo = null;
        preLoadBuffToken = null;
        yxfUserInfo = null;
        gameUserInfo = null;
    }
}
