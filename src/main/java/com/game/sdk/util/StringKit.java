/*
 * Holds shared text constants for the SDK: display labels, log and name prefixes, Chinese user
 * messages, two protocol page addresses and a block of identifiers. Because this is an interface,
 * every field is implicitly public static final, so each value is a compile-time constant that any
 * class can read directly or by implementing the interface.
 */
package com.game.sdk.util;

/**
 * String 常量。
 *
 */
public interface StringKit {

    /**
     * Starts and ends with a slash, so it can be joined between other path parts without adding
     * separators.
     */
    String account_s = "/Acme/账号/";
    String djv = "Acme： ";
    String djv_log = "AcmeSDK-Log";
    String sdk_time_name = "Acme-SDK-";

    //打开BuffApp 应用详情页面
    String open_bf = "无法打开buff应用游戏详情界面";

    //没有安装 BuffApp
    String no_bf = "没有安装buff应用app";
    //隐私政策
    String html_privacy_prot = "《隐私政策》";
    //用户协议
    String html_prot = "《用户协议》";

    /**
     * Both protocol addresses are joined at compile time, so each is still a single constant
     * string; the two differ only in their recordUuid value.
     */
    String jump_potocol = "https://protocol.sdk-vendor.example/protocol?recordUuid" +
            "=00000000-0000-0000-0000-000000000001";
    String jump_privacy_prot = "https://protocol.sdk-vendor.example/protocol?recordUuid" +
            "=00000000-0000-0000-0000-000000000002";

    //tips
    String tips_login = "该账号可用于登录所有应用Acme账号系统的游戏，为了您的账号安全请尽快";

    /**
     * Each identifier from here down equals its own constant name with the yxf_ prefix replaced by
     * a_sdk_.
     */
    String yxf_activity_getinfo = "a_sdk_activity_getinfo";
    String yxf_activity_login_phone = "a_sdk_activity_login_phone";
    String yxf_activity_login_pwd = "a_sdk_activity_login_pwd";
    String yxf_activity_forget_chose = "a_sdk_activity_forget_chose";
    String yxf_activity_forget_chose_pwd = "a_sdk_activity_forget_chose_pwd";
    String yxf_activity_forget_chose_pwd_phone = "a_sdk_activity_forget_chose_pwd_phone";
    String yxf_activity_float_webview = "a_sdk_activity_float_webview";
    String yxf_dialog_request_permission = "a_sdk_dialog_request_permission";
    String yxf_dialog_login_anim = "a_sdk_dialog_login_anim";
    String yxf_dialog_voucher_anim = "a_sdk_dialog_voucher_anim";
    String yxf_dialog_downapk = "a_sdk_dialog_downapk";//下载
    String yxf_dialog_downing = "a_sdk_dialog_downing"; //下载中
    String yxf_dialog_vertify_voice = "a_sdk_dialog_vertify_voice"; //人机校验
    String yxf_dialog_popup = "a_sdk_dialog_popup"; //渠道自定义弹框
    String yxf_dialog_popup_message = "a_sdk_dialog_popup_message"; //渠道自定义弹框重新定义
    String yxf_dialog_safe_exit = "a_sdk_dialog_safe_exit"; //安全退出
    String yxf_dialog_choose_exit = "a_sdk_dialog_choose_exit";//推荐退出
    String yxf_dialog_loading = "a_sdk_dialog_loading";//加载框
    String yxf_edit_list = "a_sdk_edit_list";//账号列表
    String yxf_edit_list_item = "a_sdk_edit_list_item";//账号列表

    String yxf_float_layout = "a_sdk_float_layout";

    String yxf_float_tip_hide_dialog = "a_sdk_float_tip_hide_dialog";
    String yxf_float_tip_hide_layout = "a_sdk_float_tip_hide_layout";
    String yxf_float_tip_order = "a_sdk_float_tip_order";
}
