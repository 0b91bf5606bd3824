/*
 * Stand-in (not the real service): the channel SDK's sign-in and game-platform server (the paths
 * under /sdkapi/ that com.game.sdk calls, the captcha image and the apk download). Accounts,
 * issued tokens, phone tokens, SMS and captcha codes and sub-accounts are kept in memory; a few
 * accounts are seeded from accounts.json beside this file, with their real-name records (idNumber,
 * also read by QuickApi). Every answer is worked out from the request: a wrong password, a token it
 * did not issue, a wrong code or a missing field gets the error answer (code != 0 and a message)
 * the client shows. A login asks for real-name when the account has no record; realnameauth keeps
 * the idNumber it is sent, and a new sub-account takes its phone's record. The heartbeat adds
 * up a minor's play time of the day and ends it at minorDailySeconds.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChannelApi {

    /** Error code the client reads as "logged out" (GetRedPointTask). */
    static final int CODE_OFFLINE = 1001;
    private static final int MAX_SUB_ACCOUNTS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    static class Account {
        String username;
        String password;
        String mobile;
        String email;
        String gameName;
        int userid;
        /** id number of the real-name record, null without one */
        String idNumber;
        /** a minor's heartbeat seconds on playedOn */
        LocalDate playedOn;
        int playedSeconds;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** login token and CP token -> user name */
    private static final Map<String, String> tokens = new HashMap<>();
    /** phone token -> mobile */
    private static final Map<String, String> phoneTokens = new HashMap<>();
    /** BUFF app token -> mobile */
    private static final Map<String, String> buffTokens = new HashMap<>();
    /** mobile -> last SMS / voice code sent */
    private static final Map<String, String> smsCodes = new HashMap<>();
    /** captcha commitKey -> code drawn in the image */
    private static final Map<String, String> captchas = new HashMap<>();
    /** user name -> ids of the popups the user has read */
    private static final Map<String, Set<Integer>> readPopups = new HashMap<>();
    private static JSONObject settings = new JSONObject();
    private static int nextUserid;

    static synchronized void register(StubServer server) {
        load();
        // sign-in
        server.route("/sdkapi/apiv2/loginbyusername", ChannelApi::loginByUsername);
        server.route("/sdkapi/apiv2/loginbytoken", ChannelApi::loginByToken);
        server.route("/sdkapi/apiv2/loginbyphonetoken", ChannelApi::loginByPhoneToken);
        server.route("/sdkapi/apiv2/loginPhoneToken", ChannelApi::loginPhoneToken);
        server.route("/sdkapi/apiv2/loginPhoneCode", ChannelApi::loginPhoneCode);
        server.route("/sdkapi/apiv2/reguser", ChannelApi::regUser);
        server.route("/sdkapi/apiv2/newmembers", ChannelApi::newMembers);
        server.route("/sdkapi/apiv2/bindingaccout", ChannelApi::bindingAccount);
        server.route("/sdkapi/apiv2/checkmobile", ChannelApi::checkMobile);
        server.route("/sdkapi/apiv2/checkbufftoken", ChannelApi::checkBuffToken);
        server.route("/sdkapi/apiv2/getbuffphone", ChannelApi::getBuffPhone);
        server.route("/sdkapi/members/sendSMS", ChannelApi::sendSms);
        server.route("/sdkapi/members/sendVoiceVerifyCode", ChannelApi::sendSms);
        // forgotten password
        server.route("/sdkapi/captcha/getcode", ChannelApi::captcha);
        server.route("/sdkapi/members/getMember", ChannelApi::getMember);
        server.route("/sdkapi/password/sendSMS", ChannelApi::passwordSms);
        server.route("/sdkapi/password/findByMobile", ChannelApi::findByMobile);
        server.route("/sdkapi/password/findByEmail", ChannelApi::findByEmail);
        // device, init, version, heartbeat
        server.route("/sdkapi/appdevice/sdk/init", ChannelApi::guestId);
        server.route("/sdkapi/apiv2/init", ChannelApi::init);
        server.route("/sdkapi/apiv2/online", ChannelApi::online);
        server.route("/sdkapi/proclamation/getLatestVersion", ChannelApi::latestVersion);
        server.route("/download/game.apk", r -> apk());
        // logged-in user
        server.route("/sdkapi/members/addRoleInfo", ChannelApi::addRoleInfo);
        server.route("/sdkapi/members/realnameauth", ChannelApi::realNameAuth);
        server.route("/sdkapi/redPoint/redPointShow", ChannelApi::redPoint);
        server.route("/sdkapi/redPoint/floatball", ChannelApi::floatBall);
        server.route("/sdkapi/popup/getloginpopup", ChannelApi::loginPopup);
        server.route("/sdkapi/popup/readpopup", ChannelApi::readPopup);
        server.route("/sdkapi/popup/getlogoutpopup", ChannelApi::logoutPopup);
        server.route("/sdkapi/proclamation/addReadRecord", ChannelApi::readPopup);
        // statistics
        server.route("/sdkapi/statistics/sdkcollectdata", r -> ok("ok", null));
        server.route("/sdkapi/statistics/collectburiedpoint", r -> ok("ok", null));
    }

    /** The user name of a login or CP token this server issued, else null. */
    public static synchronized String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The id number of the user's real-name record, else null. */
    static synchronized String idNumberOf(String username) {
        Account a = username == null ? null : accounts.get(username);
        return a == null ? null : a.idNumber;
    }

    // ------------------------------------------------------------------ sign-in

    static synchronized Object loginByUsername(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String username = in.optString("username").trim();
        String password = in.optString("password");
        if (username.isEmpty() || password.isEmpty()) {
            return fail("用户名或密码不能为空");
        }
        Account a = accounts.get(username);
        if (a == null) {
            return fail("账号不存在");
        }
        if (!a.password.equals(password)) {
            return fail("密码错误");
        }
        return loginAnswer(a);
    }

    static synchronized Object loginByToken(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String username = in.optString("username");
        Account a = accounts.get(username);
        if (a == null || !username.equals(tokens.get(in.optString("token")))) {
            return fail("登录已失效，请重新输入密码");
        }
        return loginAnswer(a);
    }

    static synchronized Object loginByPhoneToken(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String mobile = phoneTokens.get(in.optString("phoneToken"));
        Account a = accounts.get(in.optString("username"));
        if (mobile == null) {
            return fail("登录已失效，请重新登录");
        }
        if (a == null || !mobile.equals(a.mobile)) {
            return fail("该账号不属于此手机号");
        }
        return loginAnswer(a);
    }

    static synchronized Object loginPhoneToken(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String mobile = in.optString("mobile");
        String phoneToken = in.optString("phoneToken");
        if (mobile.isEmpty() || !mobile.equals(phoneTokens.get(phoneToken))) {
            return fail("登录已失效，请重新获取验证码");
        }
        return phoneAnswer(mobile, phoneToken, "登录成功");
    }

    static synchronized Object loginPhoneCode(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String mobile = in.optString("mobile");
        String code = in.optString("code");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return fail("验证码错误");
        }
        smsCodes.remove(mobile);
        if (subAccounts(mobile).isEmpty()) {
            // a new number registers its first account
            addAccount(freeName("m" + mobile.substring(7)), randomDigits(8), mobile, null, "");
        }
        return phoneAnswer(mobile, issuePhoneToken(mobile), "登录成功");
    }

    static synchronized Object regUser(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String username = in.optString("username").trim();
        String password = in.optString("password");
        if (!username.matches("[A-Za-z0-9_]{6,20}")) {
            return fail("用户名须为6-20位字母、数字或下划线");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail("密码须为6-20位");
        }
        if (accounts.containsKey(username)) {
            return fail("用户名已存在");
        }
        return loginAnswer(addAccount(username, password, null, null, ""));
    }

    /** A free user name and a password for a one-tap registration (registered by reguser). */
    static synchronized Object newMembers(StubServer.Request r) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("username", freeName("yxf" + randomDigits(6)));
        data.put("password", randomDigits(8));
        return ok("ok", data);
    }

    static synchronized Object bindingAccount(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String mobile = in.optString("mobile");
        String phoneToken = in.optString("phoneToken");
        if (mobile.isEmpty() || !mobile.equals(phoneTokens.get(phoneToken))) {
            return fail("登录已失效，请重新登录");
        }
        List<Account> subs = subAccounts(mobile);
        if (subs.size() >= MAX_SUB_ACCOUNTS) {
            return fail("每个手机号最多可创建" + MAX_SUB_ACCOUNTS + "个小号");
        }
        Account a = addAccount(freeName("m" + mobile.substring(7) + "_" + (subs.size() + 1)),
                randomDigits(8), mobile, null, "");
        // a new sub-account takes the real-name record of its phone's accounts
        for (Account sub : subs) {
            if (sub.idNumber != null) {
                a.idNumber = sub.idNumber;
                break;
            }
        }
        JSONObject answer = phoneAnswer(mobile, phoneToken, "小号" + a.username + "创建成功");
        return answer;
    }

    /** Whether a mobile is the BUFF app's account; the token (a phone token) comes as a header. */
    static synchronized Object checkMobile(StubServer.Request r) throws JSONException {
        String mobile = r.json().optString("mobile");
        if (mobile.isEmpty() || !mobile.equals(phoneTokens.get(r.headers.get("token")))) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject answer = ok("ok", null);
        answer.put("buffAccount", buffTokens.containsValue(mobile) ? 1 : 0);
        return answer;
    }

    static synchronized Object checkBuffToken(StubServer.Request r) throws JSONException {
        String mobile = buffTokens.get(r.json().optString("bufToken"));
        if (mobile == null) {
            return fail("BUFF登录已失效");
        }
        JSONObject data = new JSONObject();
        data.put("fastLogin", 1);
        data.put("mobile", maskMobile(mobile));
        return ok("ok", data);
    }

    static synchronized Object getBuffPhone(StubServer.Request r) throws JSONException {
        String mobile = buffTokens.get(r.json().optString("bufToken"));
        if (mobile == null) {
            return fail("BUFF登录已失效");
        }
        JSONObject data = new JSONObject();
        data.put("fastLogin", 1);
        data.put("mobile", mobile);
        data.put("phoneToken", issuePhoneToken(mobile));
        return ok("ok", data);
    }

    static synchronized Object sendSms(StubServer.Request r) throws JSONException {
        String mobile = r.json().optString("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        sendCode(mobile);
        return ok("验证码已发送", null);
    }

    // ------------------------------------------------------------------ forgotten password

    static synchronized Object captcha(StubServer.Request r) throws IOException, JSONException {
        String key = r.json().optString("commitKey");
        if (key.isEmpty()) {
            return fail("缺少commitKey");
        }
        String code = randomDigits(4);
        captchas.put(key, code);
        return CaptchaPng.draw(code);
    }

    static synchronized Object getMember(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String key = in.optString("commitKey");
        String code = in.optString("code");
        if (code.isEmpty() || !code.equalsIgnoreCase(captchas.get(key))) {
            return fail("验证码错误");
        }
        captchas.remove(key);
        Account a = accounts.get(in.optString("username").trim());
        if (a == null) {
            return fail("账号不存在");
        }
        if (a.mobile == null && a.email == null) {
            return fail("该账号未绑定手机或邮箱，请联系客服");
        }
        JSONObject data = new JSONObject();
        data.put("username", a.username);
        data.put("mobile", a.mobile == null ? "" : a.mobile);
        data.put("email", a.email == null ? "" : a.email);
        return ok("ok", data);
    }

    static synchronized Object passwordSms(StubServer.Request r) throws JSONException {
        Account a = accounts.get(r.json().optString("username"));
        if (a == null) {
            return fail("账号不存在");
        }
        if (a.mobile == null) {
            return fail("该账号未绑定手机");
        }
        sendCode(a.mobile);
        return ok("验证码已发送至" + maskMobile(a.mobile), null);
    }

    static synchronized Object findByMobile(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        Account a = accounts.get(in.optString("username"));
        String code = in.optString("code");
        String password = in.optString("password");
        if (a == null || a.mobile == null) {
            return fail("账号不存在");
        }
        if (code.isEmpty() || !code.equals(smsCodes.get(a.mobile))) {
            return fail("验证码错误");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail("密码须为6-20位");
        }
        smsCodes.remove(a.mobile);
        a.password = password;
        // saved logins of the account end with the old password
        tokens.values().removeIf(a.username::equals);
        return ok("密码修改成功", null);
    }

    static synchronized Object findByEmail(StubServer.Request r) throws JSONException {
        Account a = accounts.get(r.json().optString("username"));
        if (a == null) {
            return fail("账号不存在");
        }
        if (a.email == null) {
            return fail("该账号未绑定邮箱");
        }
        // No mail is sent, unlike a real password reset, which mails a link or code to the
        // address. The address is only printed to standard output, though the answer tells the
        // client the mail has gone out.
        System.out.println("[stub server] password mail to " + a.email);
        return ok("重置邮件已发送至" + a.email, null);
    }

    // ------------------------------------------------------------------ device, init, heartbeat

    static synchronized Object guestId(StubServer.Request r) throws JSONException {
        String guestid = r.json().optString("guestid");
        if (guestid.isEmpty()) {
            guestid = "g" + randomHex(15);
        }
        JSONObject data = new JSONObject();
        data.put("guestid", guestid);
        return ok("ok", data);
    }

    static synchronized Object init(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        if (in.optString("gameid").isEmpty()) {
            return fail("缺少gameid");
        }
        JSONObject data = new JSONObject();
        data.put("onlineTime", settings.optInt("onlineTime", 300));
        return ok("ok", data);
    }

    /** Status 1 normal, 3 warns that a minor's time ends before the next beat, 2 ends it. */
    static synchronized Object online(StubServer.Request r) throws JSONException {
        String user = userOf(r);
        if (user == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        int beat = r.json().optInt("onlineTime");
        if (beat <= 0) {
            return fail("缺少onlineTime");
        }
        Account a = accounts.get(user);
        int status = 1;
        String warnText = "";
        LocalDate today = LocalDate.now();
        if (a.idNumber != null && QuickApi.ageOf(a.idNumber, today) < 18) {
            if (!today.equals(a.playedOn)) {
                a.playedOn = today;
                a.playedSeconds = 0;
            }
            a.playedSeconds += beat;
            int left = settings.optInt("minorDailySeconds") - a.playedSeconds;
            if (left <= 0) {
                status = 2;
            } else if (left <= beat) {
                status = 3;
                warnText = "未成年人今日游戏时间还剩" + (left + 59) / 60 + "分钟";
            }
        }
        JSONObject data = new JSONObject();
        data.put("status", status);
        data.put("warnText", warnText);
        return ok("ok", data);
    }

    static synchronized Object latestVersion(StubServer.Request r) throws JSONException {
        JSONObject latest = settings.optJSONObject("latestVersion");
        String currentVersion = r.json().optString("currentVersion");
        if (currentVersion.isEmpty()) {
            return fail("缺少currentVersion");
        }
        int current = parseInt(currentVersion);
        JSONObject data = new JSONObject();
        if (latest != null && current < latest.optInt("versionCode")) {
            data.put("url", latest.optString("url"));
            data.put("method", latest.optString("method"));
        } else {
            data.put("url", "");
            data.put("method", "");
        }
        return ok("ok", data);
    }

    // ------------------------------------------------------------------ logged-in user

    static synchronized Object addRoleInfo(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String user = userOf(r);
        if (user == null || !user.equals(in.optString("username"))) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        if (in.optString("roleid").isEmpty() || in.optString("serverid").isEmpty()) {
            return fail("角色信息不完整");
        }
        accounts.get(user).gameName = in.optString("servername", accounts.get(user).gameName);
        return ok("角色信息已上报", null);
    }

    static synchronized Object realNameAuth(StubServer.Request r) throws JSONException {
        String user = userOf(r);
        if (user == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        JSONObject in = r.json();
        String name = in.optString("realname", in.optString("name"));
        if (name.isEmpty()) {
            return fail("请输入真实姓名");
        }
        String idNumber = in.optString("idNumber");
        if (idNumber.isEmpty()) {
            return fail("请输入身份证号码");
        }
        accounts.get(user).idNumber = idNumber;
        return ok("认证成功", null);
    }

    static synchronized Object redPoint(StubServer.Request r) throws JSONException {
        String user = userOf(r);
        if (user == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        JSONObject data = new JSONObject();
        data.put("status", String.valueOf(unreadPopups(user)));
        return ok("ok", data);
    }

    static synchronized Object floatBall(StubServer.Request r) throws JSONException {
        if (userOf(r) == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        return ok("ok", new JSONObject(settings.optJSONObject("floatBall").toString()));
    }

    static synchronized Object loginPopup(StubServer.Request r) throws JSONException {
        String user = userOf(r);
        if (user == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        JSONObject popup = settings.optJSONObject("loginPopup");
        if (popup == null || readPopups.get(user) != null && readPopups.get(user).contains(popup.optInt("id"))) {
            return fail("暂无弹窗");
        }
        return ok("ok", new JSONObject(popup.toString()));
    }

    static synchronized Object readPopup(StubServer.Request r) throws JSONException {
        String user = userOf(r);
        if (user == null) {
            return fail(CODE_OFFLINE, "登录已失效");
        }
        int id = r.json().optInt("id");
        if (id == 0) {
            return fail("缺少id");
        }
        Set<Integer> read = readPopups.get(user);
        if (read == null) {
            read = new HashSet<>();
            readPopups.put(user, read);
        }
        read.add(id);
        return ok("ok", null);
    }

    static synchronized Object logoutPopup(StubServer.Request r) throws JSONException {
        JSONObject popup = settings.optJSONObject("logoutPopup");
        if (popup == null) {
            return fail("暂无弹窗");
        }
        JSONObject answer = ok("ok", new JSONObject(popup.toString()));
        answer.put("status", popup.optInt("popStatus"));
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject loginAnswer(Account a) throws JSONException {
        String token = "t" + randomHex(31);
        String cpToken = "c" + randomHex(31);
        tokens.put(token, a.username);
        tokens.put(cpToken, a.username);
        JSONObject data = new JSONObject();
        data.put("username", a.username);
        data.put("token", token);
        data.put("cpToken", cpToken);
        data.put("gameUserid", String.valueOf(a.userid));
        data.put("gameUsername", a.username);
        // 1 opens the real-name page after the login
        data.put("popupStatus", a.idNumber == null ? 1 : 0);
        data.put("closeStatus", settings.optInt("closeStatus"));
        return ok("登录成功", data);
    }

    private static JSONObject phoneAnswer(String mobile, String phoneToken, String message) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray userData = new JSONArray();
        for (Account a : subAccounts(mobile)) {
            names.put(a.username);
            JSONObject item = new JSONObject();
            item.put("userName", a.username);
            item.put("gameName", a.gameName == null ? "" : a.gameName);
            userData.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        data.put("phoneToken", phoneToken);
        data.put("userNames", names);
        data.put("userDataList", userData);
        return ok(message, data);
    }

    private static List<Account> subAccounts(String mobile) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                list.add(a);
            }
        }
        return list;
    }

    private static int unreadPopups(String user) {
        JSONObject popup = settings.optJSONObject("loginPopup");
        Set<Integer> read = readPopups.get(user);
        return popup == null || read != null && read.contains(popup.optInt("id")) ? 0 : 1;
    }

    /** The user of the login token in the request's "token" header, else null. */
    private static String userOf(StubServer.Request r) {
        String user = tokens.get(r.headers.get("token"));
        return user != null && accounts.containsKey(user) ? user : null;
    }

    private static String issuePhoneToken(String mobile) {
        String token = "p" + randomHex(31);
        phoneTokens.put(token, mobile);
        return token;
    }

    private static void sendCode(String mobile) {
        String code = randomDigits(4);
        smsCodes.put(mobile, code);
        // No SMS or voice call goes out, unlike a real code service, which delivers the code to
        // the phone. The code is only printed to standard output, so a tester reads it from the
        // server's console before calling loginPhoneCode or findByMobile.
        System.out.println("[stub server] code for " + mobile + ": " + code);
    }

    private static Account addAccount(String username, String password, String mobile, String email, String gameName) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.mobile = mobile == null || mobile.isEmpty() ? null : mobile;
        a.email = email == null || email.isEmpty() ? null : email;
        a.gameName = gameName;
        a.userid = nextUserid++;
        accounts.put(username, a);
        return a;
    }

    private static String freeName(String base) {
        String name = base;
        for (int i = 2; accounts.containsKey(name); i++) {
            name = base + "_" + i;
        }
        return name;
    }

    static JSONObject ok(String message, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("message", message);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject fail(String message) throws JSONException {
        return fail(1, message);
    }

    static JSONObject fail(int code, String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        // some clients read data even on errors (GetGuestIdBean)
        o.put("data", new JSONObject());
        return o;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    private static String maskMobile(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }


    /** A small valid apk (zip) for the version update download. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        // The entry holds plain text, not a compiled binary manifest, and the archive is unsigned.
        // Android's package installer therefore cannot install this file, unlike a real game apk.
        // It only gives the update download a valid zip to fetch.
        zip.write("stand-in apk".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
    }

    /** Forgets everything and seeds the accounts and settings of accounts.json. */
    private static void load() {
        accounts.clear();
        tokens.clear();
        phoneTokens.clear();
        buffTokens.clear();
        smsCodes.clear();
        captchas.clear();
        readPopups.clear();
        nextUserid = 10001;
        try (InputStream in = ChannelApi.class.getResourceAsStream("accounts.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/accounts.json is not on the classpath");
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            settings = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        try {
            seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void seed() throws JSONException {
        JSONArray seeded = settings.optJSONArray("accounts");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject a = seeded.getJSONObject(i);
            addAccount(a.getString("username"), a.getString("password"), a.optString("mobile"),
                    a.optString("email"), a.optString("gameName")).idNumber = a.optString("idNumber", null);
        }
        JSONObject buff = settings.optJSONObject("buffTokens");
        if (buff != null) {
            for (Iterator<String> it = buff.keys(); it.hasNext(); ) {
                String key = it.next();
                buffTokens.put(key, buff.getString(key));
            }
        }
    }

    /** Draws digits with a 3x5 pixel font into a grey-scale PNG. */
    static final class CaptchaPng {
        private static final String[] FONT = {
                "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        private static final int SCALE = 4;

        static byte[] draw(String digits) throws IOException {
            int w = (digits.length() * 4 + 1) * SCALE;
            int h = 7 * SCALE;
            byte[] raw = new byte[(w + 1) * h];
            for (int y = 0; y < h; y++) {
                raw[y * (w + 1)] = 0; // filter: none
                for (int x = 0; x < w; x++) {
                    raw[y * (w + 1) + 1 + x] = (byte) 0xF0;
                }
            }
            for (int d = 0; d < digits.length(); d++) {
                String glyph = FONT[digits.charAt(d) - '0'];
                for (int gy = 0; gy < 5; gy++) {
                    for (int gx = 0; gx < 3; gx++) {
                        if (glyph.charAt(gy * 3 + gx) == '1') {
                            for (int py = 0; py < SCALE; py++) {
                                for (int px = 0; px < SCALE; px++) {
                                    int x = (d * 4 + 1 + gx) * SCALE + px;
                                    int y = (gy + 1) * SCALE + py;
                                    raw[y * (w + 1) + 1 + x] = 0x20;
                                }
                            }
                        }
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit grey, no interlace
            chunk(png, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            writeInt(out, data.length);
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            writeInt(out, (int) crc.getValue());
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }
    }
}
