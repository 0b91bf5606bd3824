/*
 * Static helpers for the SDK. They read the channel and the app, game and agent IDs from the
 * installed APK's zip entries and manifest metadata. They validate and mask user input such as
 * phones, emails, special characters and emoji, and they query the device for the user agent,
 * OAID, foreground state and storage paths. They also check local Buff login data. Several methods
 * write static fields on SDKAppService (appid, gameid, agentid, oaid, preLoadBuffInfo) that other
 * methods read later. So getGameAndAppId has to run before anything uses those IDs, and
 * checkAndUpdateBuffInfo refreshes the preLoadBuffInfo that canBuffLogin, hasPreLoadBuffInfo and
 * needCompatibleBuffInfo inspect.
 */
package com.game.sdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.domain.BuffPhoneRes;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.dialog.RequestPermissionDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

public class Util
{
    private static final String TAG = "-----Util-----";

    //存储权限常用
    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };/*获取ua描述*/
    /**
     * Builds a WebView that is never attached, only to read the platform's default user-agent
     * string. Creating a WebView has to happen on the UI thread.
     */
    public static String getUserUa(Context context){
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        String ua = webview.getSettings().getUserAgentString();
        LogUtil.getInstance(TAG).d(ua);
        return ua;
    }

    /**
     * 获取游戏ID与应用ID
     */
    public static void getGameAndAppId(Context context) {
        // The channel taken from the APK's META-INF entry name wins; the zip info channel is only
        // tried when that comes back blank.
        PackageManager pm = context.getPackageManager();
        try {
            String channel = getChannel(context);
            if (isEmpty(channel)) {
                channel = getZipChannel(context);
            }
            LogUtil.getInstance(TAG).d("渠道-----channel = " + channel);
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            String appid = "";
            String gameid = "";
            String agentid = "";
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so "0" here means the YXF_ key is
                // absent, and the SDK_ key is used as a fallback.
                appid = bundle.getInt("YXF_APPID") + "";
                gameid = bundle.getInt("YXF_GAMEID") + "";
                // getString returns null for a missing key, which triggers the SDK_AGENT fallback
                // below.
                agentid = bundle.getString("YXF_AGENT");
                if ("0".equals(appid)) {
                    appid = bundle.getInt("SDK_APPID") + "";
                }
                if ("0".equals(gameid)) {
                    gameid = bundle.getInt("SDK_GAMEID") + "";
                }
                if (agentid == null) {
                    agentid = bundle.getString("SDK_AGENT");
                }

                // The IDs are only published when manifest metadata exists; without a bundle the
                // SDKAppService fields keep whatever values they had before.
                SDKAppService.appid = appid;
                SDKAppService.gameid = gameid;
                SDKAppService.agentid = agentid;
                // A non-empty channel overrides the metadata agent. For example, the entry
                // META-INF/gamechannel_1234 gives channel 1234, which becomes agentid.
                if (channel != null && !"".equals(channel)) {
                    SDKAppService.agentid = channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析出来当前apk的渠道
     */
    public static String getChannel(Context context) {
        /**数据存放在 zip包中 META-INF/gamechannel*/
        ApplicationInfo appinfo = context.getApplicationInfo();
        // Scans every entry of the installed APK and keeps the name of the first one that starts
        // with META-INF/gamechannel.
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    ret = entryName;
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns the second underscore-separated piece of the entry name, so
        // META-INF/gamechannel_88_x yields 88. When no entry matched, ret stays empty, splits into
        // a single piece and the result is an empty string.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return split[1];
        }
        return "";
    }

    //读取zip信息中的渠道号
    public static String getZipChannel(Context context) {
        // readZipInfo has to run first so that getBuffChannelInfo has data; the same second-piece
        // rule as getChannel then picks the channel.
        ZipInfoUtils.getInstance().readZipInfo(context);
        String zipStr = ZipInfoUtils.getInstance().getBuffChannelInfo();
        if (!isEmpty(zipStr)) {
            String[] split = zipStr.split("_");
            if (split != null && split.length >= 2) {
                return split[1];
            }
        }
        return "";
    }

    /**
     * 异步任务配置
     */
    public static void initAsyncTask(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as 0, and a failed lookup of this package also resets the config
            // to 0.
            BaseNetTask.ASYNC_TASK_CONFIG = appInfo.metaData.getInt("ASYNC_TASK_CONFIG", 0);

        } catch (PackageManager.NameNotFoundException e) {
            BaseNetTask.ASYNC_TASK_CONFIG = 0;
            e.printStackTrace();
        }
    }

    /**
     * 获取oaid是否通过旧接口获取的配置
     */
    public static boolean initOldOaidApplication(Context context) {
        boolean isOaid = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Only a value of exactly 1 keeps the result true; an absent key (0) or any other
            // number returns false.
            int oaidStartConfig = appInfo.metaData.getInt("OAID_START_CONFIG", 0);
            if (oaidStartConfig != 1){
                isOaid = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isOaid = false;
            e.printStackTrace();
        }
        return isOaid;
    }

    /**
     * 只能输入英数字符中文 不能输入特殊字符 正则表达式
     */
    public static boolean haveCharacter(String str) {
        // find() succeeds if any one listed character appears anywhere, so true means the input
        // holds a forbidden symbol. For example, "abc!" gives true and "abc中" gives false.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）_——+|{}【】‘；：”“’。，、？←→●━]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 只能输入英数字符中文 不能输入特殊字符 正则表达式
     */
    public static boolean haveCharacter2(String str) {
        // This is the same set as haveCharacter but without the ASCII ".", so dotted input passes.
        String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）_——+|{}【】‘；：”“’。，、？←→●━]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断是否有中文
     *
     * @param input
     * @return
     */
    public static boolean haveChinese(String input) {
        // The class covers the common CJK ideograph range; one matching character anywhere is
        // enough for true.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.find();

    }

    public static boolean isNumeric(String input) {
        // matches() needs the whole string to be digits, and because of * an empty string also
        // returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(input);
        return isNum.matches();
    }

    public static boolean isEnglish(String input) {
        // The pattern is a single character class checked with matches(), so only a one-letter
        // string such as "a" returns true, while "ab" returns false.
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher isEng = pattern.matcher(input);
        return isEng.matches();
    }

    /**
     * 验证手机号格式是否正确
     * @param str
     * @return
     */
    public static boolean isPhoneRule(String str){
        // Accepts any 11-digit string that starts with 1, for example 13800000000.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证电话号码
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        // Narrower than isPhoneRule: the second digit must be one of 3 to 8, followed by nine more
        // digits, for 11 in total.
        String regex = "[1][346758]\\d{9}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 验证邮箱号码
     *
     * @param str
     * @return
     */
    public static boolean isEmail(String str) {
        // The local part allows letters, digits, _, - and dots. The domain is either dotted labels
        // or the start of a bracketed IPv4, and it ends in a 2 to 4 letter suffix or 1 to 3
        // digits, with an optional closing bracket.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 邮箱隐藏中间位数
     *
     * @param str
     * @return
     */
    public static String SpiltEmail(String str) {
        // Input without @ has no rs[1] and throws ArrayIndexOutOfBoundsException. Any text after a
        // second @ is dropped, because only rs[0] and rs[1] are rejoined.
        String pattern = "@";
        Pattern pat = Pattern.compile(pattern);
        String[] rs = pat.split(str);
        LogUtil.getInstance(TAG).d("rs[0] = " + rs[0]);
        LogUtil.getInstance(TAG).d("rs[1] = " + rs[1]);
        if (rs[0].length() <= 4) {
            if (rs[0].length() > 2) {
                //rs[0]只要前两位
                rs[0] = rs[0].substring(0, 2) + "*****";
            }
        } else if (rs[0].length() > 4) {
            rs[0] = rs[0].substring(0, 4) + "*****";
        }
        LogUtil.getInstance(TAG).d("rs[0]-----1  = " + rs[0]);
        String finalS = rs[0] + "@" + rs[1];
        LogUtil.getInstance(TAG).d("finalS = " + finalS);
        return finalS;
    }

    /**
     * 手机号隐藏中间位数
     *
     * @param str
     * @return
     */
    public static String SpiltPhone(String str) {
        // Keeps the first 3 characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. An input shorter than 7 characters throws StringIndexOutOfBoundsException.
        String head = str.substring(0, 3);
        String tail = str.substring(7);
        return head + "****" + tail;
    }

    public static boolean containsEmoji(String source) {

        // Returns true at the first char that isEmojiCharacter rejects. Characters outside the
        // Basic Multilingual Plane, such as most emoji, are stored as surrogate pairs, and
        // surrogates lie outside every accepted range, so they return true.
        int len = source.length();

        for (int i = 0; i < len; i++) {

            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情

                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {

        // Accepts NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD; a surrogate char
        // (0xD800–0xDFFF), 0xFFFE and 0xFFFF fall outside.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

    }

    /**
     * 获取随机字符串：首位为字母，后接9位数字
     *
     * @return
     */
    public static String initNum() {

        String letters = "abcdefghijklmnopqrstuvwxyz";
        // This letter is drawn on its own and is not the letter that gets returned.
        System.out.println("test = " + letters.charAt((int) (Math.random() * 26)));


        String digits = "";
        Random random = new Random();
        // Builds nine random decimal digits one at a time by string concatenation.
        for (int i = 0; i < 9; i++) {
            int num = random.nextInt(10);
            digits += String.valueOf(num);
        }

        LogUtil.getInstance(TAG).d("test = " + digits);
        // The result is one random lowercase letter followed by the nine digits, for example
        // k482019377.
        return letters.charAt((int) (Math.random() * 26)) + digits;
    }

    public static String getFileProvideName(Context context) {
        // Appends ".provide" to the package name, so com.demo.game gives com.demo.game.provide.
        return context.getPackageName() + ".provide";
    }


    public static void copyFilesFromAssets(Context context, String assetsFolder, String localFolder) {
        // The copy's success or failure is only logged; the caller gets no result back.
        FileUtils.getInstance(context).copyAssetsToSD(assetsFolder, localFolder)
                .setFileOperateCallback(new FileUtils.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.getInstance("copyAssetsToDst").d("copyFilesFromAssets onSuccess");
                    }

                    @Override
                    public void onFailed(String error) {
                        LogUtil.getInstance("copyAssetsToDst").d("copyFilesFromAssets onFailed");
                    }
                });
    }

    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        // Stays "0" if looking up this package's own info fails.
        String version = "0";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static List<View> getAllChildViews(View view) {
        // Depth-first pre-order: each child goes into the list before its descendants. The
        // starting view is not included, and a view that is not a ViewGroup gives an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewchild = viewGroup.getChildAt(i);
                allchildren.add(viewchild);

                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    public static boolean checkPayParam(Context context, String roleid, String money, String serverid,
                                        String productname, String productdesc, String attach, String payCpSign,
                                        String uid) {
        // Fields are checked in a fixed order and the chain stops at the first blank one, so at
        // most one toast appears per call. Whitespace-only values count as blank through isEmpty.
        boolean isOk = true;
        if (Util.isEmpty(roleid)) {
            isOk = false;
            Log.e("checkPayParam", "roleid: 为空");
            ToastUtils.showToast(context, "roleid不能为空");
        } else if (Util.isEmpty(money)) {
            isOk = false;
            Log.e("checkPayParam", "money: 为空");
            ToastUtils.showToast(context, "money不能为空");
        } else if (Util.isEmpty(serverid)) {
            isOk = false;
            Log.e("checkPayParam", "serverid: 为空");
            ToastUtils.showToast(context, "serverid不能为空");
        } else if (Util.isEmpty(productname)) {
            isOk = false;
            Log.e("checkPayParam", "productname: 为空");
            ToastUtils.showToast(context, "productname不能为空");
        } else if (Util.isEmpty(productdesc)) {
            isOk = false;
            Log.e("checkPayParam", "productdesc: 为空");
            ToastUtils.showToast(context, "productdesc不能为空");
        } else if (Util.isEmpty(attach)) {
            isOk = false;
            Log.e("checkPayParam", "attach: 为空");
            ToastUtils.showToast(context, "attach不能为空");
        } else if (Util.isEmpty(payCpSign)) {
            isOk = false;
            Log.e("checkPayParam", "payCpSign: 为空");
            ToastUtils.showToast(context, "payCpSign不能为空");
        } else if (Util.isEmpty(uid)) {
            isOk = false;
            Log.e("checkPayParam", "uid: 为空");
            ToastUtils.showToast(context, "uid不能为空");
        }

        return isOk;
    }

    public static boolean isEmpty(String str) {
        // Null, empty and whitespace-only strings count as empty; any string with text left after
        // trimming returns false.
        boolean isEmpty = true;
        if (str != null) {
            str = str.trim();
            if (!TextUtils.equals("", str)) {
                isEmpty = TextUtils.isEmpty(str);
            }
        }
        return isEmpty;
    }

    public static String getMetaConfig(Context context) {
        String config_info = "";
        // Unlike getChannel, this reads the contents of the first META-INF/gamechannel entry as
        // UTF-8 text instead of parsing its name.
        if (context == null) {
            return config_info;
        }
        /**数据存放在 zip包中 META-INF/gamechannel*/
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    InputStream is = zipfile.getInputStream(entry);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        // Copies the entry in 1 KB chunks until read returns -1.
                        byte[] buffer = new byte[1024];
                        int num = 0;
                        while ((num = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, num);
                            bos.flush();
                        }
                        config_info = bos.toString("utf-8");
                    } catch (Exception e) {
                    } finally {
                        bos.close();
                        is.close();
                    }
                    // Returns as soon as the first matching entry has been read; the outer finally
                    // still closes the zip file.
                    return config_info;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                }
            }
        }
        return config_info;
    }

    /**
     * 判断是否前台
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static Boolean isTopActivity(Context context) throws Exception {
        // Throws instead of returning false when the context or the task list is missing, so
        // callers must handle Exception.
        if (context == null) {
            throw new Exception("context is null.");
        }
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null && !tasksInfo.isEmpty()) {
            // Compares this package with the package of the top activity in the single most recent
            // task.
            return packageName.equals(tasksInfo.get(0).topActivity.getPackageName());
        } else {
            throw new Exception("tasks is null.");
        }
    }

    /**
     * 获取oaid值
     */
    public static void getOaid(Context context) {
        // An OAID cached in SpUtil ends the call early. Otherwise the identifier SDK is started,
        // and a non-empty OAID from its callback goes into both SDKAppService.oaid and the cache.
        String oaidStr = SpUtil.getOaid();
        if (!TextUtils.isEmpty(oaidStr)) {
            SDKAppService.oaid = oaidStr;
            return;
        }
        // Because the callback can fire later and on a worker thread, SDKAppService.oaid may still
        // be unset when this method returns.
        int nres = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier supplier) {
                if (supplier != null) {
                    final String oaid = supplier.getOAID();
                    if (!TextUtils.isEmpty(oaid)) {
                        SDKAppService.oaid = oaid;
                        SpUtil.saveOaid(oaid);
                    }
                }
            }
        });

        /*
         *      1008611：不支持的设备厂商
         *      1008612：不支持的设备
         *      1008613：加载配置文件出错
         *      1008614：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
         *      1008615：反射调用出错
         */
        switch (nres) {
            case 1008611:
                LogUtil.getInstance(TAG).d("不支持的设备厂商");
                break;
            case 1008613:
                LogUtil.getInstance(TAG).d("加载配置文件出错");
                break;
            case 1008612:
                LogUtil.getInstance(TAG).d("不支持的设备");
                break;
            case 1008614:
                LogUtil.getInstance(TAG).d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                break;
            case 1008615:
                LogUtil.getInstance(TAG).d("反射调用出错");
                break;
            // Any code not listed above is logged only with its raw value.
            default:
                LogUtil.getInstance(TAG).d("nres = " + nres);
                break;
        }
    }


    //=============================== Buff信息相关 ===========================
    public static void checkBuffLogin(Context context, IBaseCallBack<BuffPhoneRes> callBack) {
        // Rereads the local Buff info first. Only after a successful parse is its token sent to
        // NewLoginNet; otherwise the callback fails at once with a fixed message.
        if (checkAndUpdateBuffInfo(context)){
            NewLoginNet.checkBuffToken(SDKAppService.preLoadBuffInfo.token,callBack);
        } else {
            callBack.onFail("BuffInfo Error");
        }
    }

    /**
     * 按照包名检测应用是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkAppExist(Context context, String packageName) {
        boolean exists = false;
        // A null or empty package name returns false without any lookup.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pckManager = context.getPackageManager();
            try {
                // Only the presence of the package matters here; a lookup failure means it is not
                // installed.
                pckManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                exists = true;
            } catch (PackageManager.NameNotFoundException e) {
                exists = false;
            }
        }
        return exists;
    }

    /**
     * 是否本地Buff信息是否有效，可以用于无线登录
     * @param context
     * @return
     */
    public static boolean canBuffLogin(Context context) {
        // True only when cached Buff info exists, its status is 1 and the package in
        // Constants.BUFF_PACKAGE_NAME is installed. It uses the cached info and does not reread
        // the file.
        boolean buffLogin = true;
        if (SDKAppService.preLoadBuffInfo != null){
            boolean appIsInstall = checkAppExist(context, Constants.BUFF_PACKAGE_NAME);
            if (!hasPreLoadBuffInfo() || SDKAppService.preLoadBuffInfo.status != 1 || !appIsInstall){
                buffLogin = false;
            }
        } else {
            buffLogin = false;
        }
        return buffLogin;
    }

    /**
     * 是否存在有效的Buff获取Token
     * @return
     */
    public static boolean hasPreLoadBuffToken(){
        // A token counts only when it exists and its code is 0.
        return SDKAppService.preLoadBuffToken != null && SDKAppService.preLoadBuffToken.getCode() == 0;
    }

    //是否存在Buff本地信息
    public static boolean hasPreLoadBuffInfo(){
        return SDKAppService.preLoadBuffInfo != null;
    }

    /**
     * 读取最新的Buff本地信息并转为数据模型
     * @return true代表存在有效Buff信息
     */
    public static boolean checkAndUpdateBuffInfo(Context context) {
        // preLoadBuffInfo is replaced only on a successful parse. On empty content or a
        // JSONException the previous value stays in place, but the method returns false.
        boolean localHasBuff = false;
        // readZipInfo runs on every call before the Buff info file is read.
        ZipInfoUtils.getInstance().readZipInfo(context);
        String buffInfoJson = FileUtils.readBuffInfo(context);
        if (!TextUtils.isEmpty(buffInfoJson)){
            try {
                SDKAppService.preLoadBuffInfo = BuffInfo.parse(buffInfoJson);
                LogUtil.getInstance(TAG).business("更新本地Buff信息：" + SDKAppService.preLoadBuffInfo);
                localHasBuff = true;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.getInstance(TAG).business("本地Buff信息解析异常");
            }
        }

        return localHasBuff;
    }

    /**
     * 是否需要兼容Buff信息
     * 在线Buff信息缺失但是本地Buff信息信息有效
     * @return
     */
    public static boolean needCompatibleBuffInfo() {
        LogUtil.getInstance(TAG).business("兼容本地Buff信息");
        // For example, with no code-0 token and cached info that has an empty phone, the result is
        // true; a phone value or a valid token makes it false. The log line is written on every
        // call.
        return !hasPreLoadBuffToken() && hasPreLoadBuffInfo() && TextUtils.isEmpty(SDKAppService.preLoadBuffInfo.getPhone());
    }

    /**
     * 计算字符串的MD5值（32位小写十六进制）
     * @param token
     * @return
     */
    public static String getMD5(String token){
        String md5 = null;
        char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update( token.getBytes());

            byte[] digest = messageDigest.digest();
            // Each of the 16 digest bytes gives two hex chars, high nibble first, so the output
            // has 32 lowercase chars; byte 0xA3 becomes "a3". getBytes uses the default charset.
            // Any exception, including a null token, returns null.
            char[] hexChars = new char[ 32];
            int index = 0;
            for ( int i = 0;i < 16;i++) {
                byte b = digest[ i];
                //无符号右移，高位补零
                int temp = (b >>> 4) & 0xf;
                hexChars[ index++] = hexDigits[temp];
                temp = b & 0xf;
                hexChars[ index++] = hexDigits[temp];
            }
            md5 = new String( hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static boolean isGetGuestIdUrl(String url) {
        // Exact string comparison, so any query string or trailing slash makes the result false.
        return "https://sdkapiv2.gamehub.example/sdkapi/appdevice/sdk/init".equals(url);
    }

    public static String getStorePath(){
        File appCacheDir = null;
        //获取SD卡存储路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = ContextManager.getGlobalContext().getExternalCacheDir();
        } else {
            appCacheDir = ContextManager.getGlobalContext().getCacheDir();
        }

        if (appCacheDir != null && appCacheDir.exists() && appCacheDir.canRead() && appCacheDir.canWrite()) {
            return appCacheDir.getAbsolutePath();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

    }

    /**
     * 检测存储路径是否为空或为手机根目录
     * @return true代表路径为空或为手机根目录
     */
    public static boolean hasRequestStorePermission(String filePath){
        // Returns true for a null or blank path, or for a path equal to the external storage root
        // after trimming, which is exactly what getStorePath returns on its fallback.
        return isEmpty(filePath) ? true : Environment.getExternalStorageDirectory().getAbsolutePath().equals(filePath.trim());
    }

    /**
     * 获取手机根目录地址
     * @return
     */
    public static String getPhoneRootPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getAppDownLoadPath(){
        File fileFolder = null;
        // When getStorePath fell back to the root, the public Downloads folder is used; otherwise
        // the app-specific external Downloads folder.
        if (hasRequestStorePermission(getStorePath())){
            fileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            fileFolder = ContextManager.getGlobalContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        return fileFolder;
    }

    public static void requestPermissionDialog(RequestPermissionDialog.OpenPermissionCallback openPermissionCallback){
        ArrayList<String> noAuth = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(GameSDKApi.getAcontext(), permission) != PackageManager.PERMISSION_GRANTED) {
                noAuth.add(permission);
            }
        }

        // The decision comes from PermissionHelper's own check. A grant or a refusal in the dialog
        // is passed on to the matching OpenPermissionCallback method.
        PermissionHelper permissionHelper = new PermissionHelper(true);
        if (permissionHelper.checkPermission(GameSDKApi.getAcontext())){
            openPermissionCallback.agreePermission();
        } else {
            // The lock on Util.class only covers starting the request, not the user's later
            // answer.
            synchronized (Util.class) {
                permissionHelper.requestPermission(GameSDKApi.getAcontext(), new RequestPermissionDialog.RequestPermissionCallback() {
                            @Override
                            public void onOpen() {
                                openPermissionCallback.agreePermission();
                            }

                            @Override
                            public void onCancel() {
                                openPermissionCallback.rejectPermission();
                            }
                        });
            }
        }
    }



    /**
     * True if the flag was saved before, or if on API 23 and up the system says a rationale should
     * be shown. In that second case the flag is saved, so later calls answer from preferences
     * alone.
     */
    private boolean checkIsOnceRequestPermission() {
        SharedPreferences sp = GameSDKApi.getAcontext().getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean hasRequestPermission = sp.getBoolean("request_permission", false);
        boolean shouldShowTip = false;
        if(!hasRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowTip = GameSDKApi.getAcontext().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(shouldShowTip) {
                saveRequestPermissionStatus();
            }
        }
        return hasRequestPermission || shouldShowTip;
    }

    private void saveRequestPermissionStatus() {
        SharedPreferences sp = GameSDKApi.getAcontext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("request_permission", true);
        // apply() writes to disk asynchronously, though the in-memory preferences update at once.
        editor.apply();
    }

    public static boolean isBTFAN() {
        // Compares two fixed literals, so the result is always false.
        return "btgamehub".equals("gamehub");
    }
}
