/*
 * Holds compile-time flags, SDK version strings, event type codes, server endpoints built on LINK,
 * storage keys, orientation codes and storage paths used across the SDK. BUFF_PACKAGE_NAME is the
 * only top-level member that is not final, so other code can reassign it. FILE_PATH_DOWN and
 * bf_token call Util once, when the class is initialized. A storage path that changes afterwards
 * is therefore not picked up by them.
 */
package com.game.sdk.util;

/**
 *
 * @Description 常量类
 */
public class Constants {
    /**
     * Both are constant false, so any branch that tests them never runs.
     */
    public static final boolean isTest = false;
    public static final boolean DJV = false;

    public final static String SDK_VERSION_CODE = "6.9";// 版本号

    /**
     * The integer code as a string, giving "69".
     */
    public final static String SDK_CODE = String.valueOf(69);

    public final static String last_time = "202210111043";//预留最后修改时间

    /**
     * Distinct event type codes, numbered 1 to 8.
     */
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_SELECT_SERVER = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_LOGIN_SUCCESS = 6;//登录成功
    public static final int TYPE_REGISTER_SUCCESS = 7;//注册成功
    public static final int TYPE_INIT_SUCCESS = 8;
    /**
     * A default only; being non-final, it can be replaced at run time.
     */
    public static String BUFF_PACKAGE_NAME = "com.anjiu.buff";// 默认Buff包名


    /**
     * Every endpoint below LINK is LINK plus a path, so changing LINK moves them all together.
     * WEBVIEWURL is separate from them.
     */
    public final static String LINK = "https://sdkapiv2.gamesdk.example";
    public final static String WEBVIEWURL = "https://sdk4.gamesdk.example";

    //初始化
    public final static String INIT = LINK + "/sdkapi/apiv2/init";
    //获取GUEST_ID
    public final static String GET_GUESTID = LINK + "/sdkapi/appdevice/sdk/init";
    //查询是否设置过BUFF账号
    public final static String IS_BUFF_ACCOUNT = LINK + "/sdkapi/apiv2/checkmobile";

    //快速注册
    public final static String QUICKACCOUNTPWD = LINK + "/sdkapi/apiv2/newmembers";

    //获取短信验证码
    public final static String GETVERTIFY = LINK + "/sdkapi/members/sendSMS";
    //绑定账号
    public final static String ADD_SUB_ACCOUNT = LINK + "/sdkapi/apiv2/bindingaccout";

    // 手机号token登录
    public final static String NEW_PHONE_TOKEN_LOGIN = LINK + "/sdkapi/apiv2/loginbyphonetoken";
    //手机验证码登录
    public final static String NEW_PHONE_LOGIN_SMS = LINK + "/sdkapi/apiv2/loginPhoneCode";
    //手机号登录
    public final static String NEW_PHONE_LOGIN = LINK + "/sdkapi/apiv2/loginPhoneToken";


    // 图片验证码
    public final static String NEW_IMG_CODE = LINK + "/sdkapi/captcha/getcode";
    public final static String NEW_ACC_TOKEN_LOGIN = LINK + "/sdkapi/apiv2/loginbytoken";
    // 账号注册
    public final static String NEW_REGUSER = LINK + "/sdkapi/apiv2/reguser";
    // 校验BUFF token
    public final static String CHECK_BUFF_TOKEN = LINK + "/sdkapi/apiv2/checkbufftoken";

    // 获取BUFF绑定的手机号
    public final static String GET_BUFF_PHONE = LINK + "/sdkapi/apiv2/getbuffphone";
    // 使用账号进行登录
    public final static String NEW_ACC_PWD_LOGIN = LINK + "/sdkapi/apiv2/loginbyusername";


    //找回密码通过手机号找回
    public final static String PWDBYPHONE = LINK + "/sdkapi/password/findByMobile";
    //判断账号获取id
    public final static String PWDCHECKACC = LINK + "/sdkapi/members/getMember";
    //找回密码获取验证码
    public final static String GETPWDVERTIFY = LINK + "/sdkapi/password/sendSMS";
    //找回密码通过邮箱找回
    public final static String PWDBYEMAIL = LINK + "/sdkapi/password/findByEmail";
    //实名验证身份
    public final static String SUBMITIDENTITY = LINK + "/sdkapi/members/realnameauth";
    //悬浮球接口：
    public final static String REDPOINT = LINK + "/sdkapi/redPoint/redPointShow";
    public final static String FLOAT_MESSAGE = LINK + "/sdkapi/redPoint/floatball";
    /**
     * 获取最新版本
     */
    public final static String LATESTVERSION = LINK + "/sdkapi/proclamation/getLatestVersion";
    //添加线上
    public final static String ONLINE = LINK + "/sdkapi/apiv2/online";
    //语音验证码
    public final static String SENDVOICEVERIFY = LINK + "/sdkapi/members/sendVoiceVerifyCode";
    //点击数据
    public final static String CLICKDATA = LINK + "/sdkapi/statistics/sdkcollectdata";

    //添加游戏信息
    public final static String GAMEINFO = LINK + "/sdkapi/members/addRoleInfo";
    // 添加已阅读
    public final static String ADDREADRECORD = LINK + "/sdkapi/proclamation/addReadRecord";
    // 采集埋点数据
    public final static String COLLECT_BURIED_POINT = LINK + "/sdkapi/statistics/collectburiedpoint";

    /**
     * 悬浮球消息
     */
    public final static String FLOAT_TIME = "float_time";//悬浮球秒数
    /**
     * From here down to ZipCommentInfo the constants are storage keys and names, not endpoints.
     */
    public static final String ISSHOWFLOATTIP = "is_show_float_tip";//是否显示悬浮球提示
    public static final String ISSHOWFLOATORDER = "is_show_float_order";//是否显示悬浮球订单提示
    public final static String CHANNEL = "yxfChannel";
    public final static String CANSHOWFLOAT = "canshowfloat";
    //key写法
    public final static String ISFIR_INST = "isfir_inst";//是否第一次安装
    public final static String ISAUTOLOGIN = "is_auto_login_5.3";//是否自动登录
    public final static String CONFIG = "config";// 配置文件
    public final static String POPUP = "popup"; //弹框。
    public final static String ZipCommentInfo = "zipCommentInfo";
    /**
     * Endpoints again, built on LINK like the ones above.
     */
    public final static String POPUPCLICK = LINK + "/sdkapi/popup/readpopup"; //弹框点击回传接口。
    public final static String LOGINSUCCESSPOPUP = LINK + "/sdkapi/popup/getloginpopup"; //登陆成功后获取弹框内容。
    public final static String LOGOUTPOPUP = LINK + "/sdkapi/popup/getlogoutpopup"; //退出登陆时获取弹框内容。

    /**
     * 横竖屏配置：
     */
    public static final int ORIENTATION_LANDSPACE = 6;
    /**
     * The values 6 and 7 overlap TYPE_LOGIN_SUCCESS and TYPE_REGISTER_SUCCESS, so a single field
     * must not mix the two sets.
     */
    public static final int ORIENTATION_PORTRAIT = 7;
    // buff下载apk存放目录
    public final static String FILE_PATH_DOWN = Util.getStorePath() + "/yxFan/down_apk/";
    // 权限是否一次性申请
    public final static String PERMISSION_STATUS = "permission_status";
    // 是否申请权限
    public final static String REQUEST_PERMISSION = "request_permission";
    // 备份文件路径
    public static final String bf_token = Util.getPhoneRootPath() + "/yxFan/backup";

    /**
     * Resource type names used when looking up resources by name. STYLE_NAME is the same dialog
     * style that DialogUtil loads by its literal name.
     */
    public final class Resouce {
        public static final String ANIM = "anim";
        public static final String ID = "id";
        public static final String LAYOUT = "layout";
        public static final String COLOR = "color";
        public static final String DRAWABLE = "drawable";
        public static final String STRING = "string";
        public static final String STYLE = "style";
        public static final String STYLE_NAME = "YXFcustomDialog";
        public static final String STYLEABLE = "styleable";
    }


}
