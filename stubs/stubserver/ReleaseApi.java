/*
 * Stand-in (not the real service): the release layer's server (the paths under /account/ that
 * com.dralato.release calls with api.Url.BASE_URL) and the demo game's own server check that
 * test.MockLoginCheck asks (/account/test/logincheck). Users, sessions, roles and orders are kept in
 * memory. Every answer is worked out from the request: an unknown app, a channel token that the
 * channel stand-in (ChannelApi) did not issue, an unknown user, session or order, or a bad amount
 * gets {"code":1,"msg":...}. Orders stay unpaid: nothing here pays them.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReleaseApi {

    /** appId -> the app's sign secret (the demo app of the manifest's YY_APPID) */
    private static final Map<String, String> apps = new HashMap<>();
    /** platformId + ":" + channel user -> user */
    private static final Map<String, JSONObject> users = new HashMap<>();
    /** uid -> user */
    private static final Map<String, JSONObject> usersById = new HashMap<>();
    /** sessionId -> {appId, uid} */
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    /** uid + ":" + roleId -> last reported role */
    private static final Map<String, JSONObject> roles = new HashMap<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;
    private static int nextOrder = 1;

    static synchronized void register(StubServer server) {
        apps.put("3001", "demo-app-secret-3001");
        server.route("/account/getuid", ReleaseApi::getuid);
        server.route("/account/loginfilter", ReleaseApi::loginFilter);
        server.route("/account/role/updatelevel", r -> report(r, "roleLevel", r.json().optString("roleLevel")));
        server.route("/account/role/enter", r -> report(r, "loginTime", now("yyyy-MM-dd HH:mm:ss")));
        server.route("/account/order/create", ReleaseApi::createOrder);
        server.route("/account/pay/sign", ReleaseApi::paySign);
        server.route("/account/test/logincheck", ReleaseApi::loginCheck);
    }

    /** The last role report of a user's role (a copy), else null. */
    public static synchronized JSONObject role(String uid, String roleId) throws JSONException {
        JSONObject role = roles.get(uid + ":" + roleId);
        return role == null ? null : new JSONObject(role.toString());
    }

    /** An order (a copy: money in cents, sign once asked, paid), else null. */
    public static synchronized JSONObject order(String orderId) throws JSONException {
        JSONObject order = orders.get(orderId);
        return order == null ? null : new JSONObject(order.toString());
    }

    /** The user name of a session this server issued (QuickApi's check), else null. */
    public static synchronized String userOfSession(String sessionId) {
        JSONObject session = sessionId == null ? null : sessions.get(sessionId);
        return session == null ? null : usersById.get(session.optString("uid")).optString("userName");
    }

    /** Channel token -> release user and a new session (also the "token" of token2token). */
    static synchronized Object getuid(StubServer.Request r) throws Exception {
        JSONObject in = r.json();
        String appId = in.optString("appId");
        String platformId = in.optString("platformId");
        if (!apps.containsKey(appId) || platformId.isEmpty()) {
            return fail("应用不存在");
        }
        String channelUser = ChannelApi.userOfToken(in.optString("token"));
        if (channelUser == null) {
            return fail("token无效");
        }
        JSONObject user = users.get(platformId + ":" + channelUser);
        if (user == null) {
            user = new JSONObject();
            user.put("id", String.valueOf(nextUid++));
            user.put("pid", channelUser);
            user.put("userName", channelUser);
            users.put(platformId + ":" + channelUser, user);
            usersById.put(user.getString("id"), user);
        }
        String sessionId = new BigInteger(128, RANDOM).toString(16);
        JSONObject session = new JSONObject();
        session.put("appId", appId);
        session.put("uid", user.getString("id"));
        sessions.put(sessionId, session);
        JSONObject data = new JSONObject(user.toString());
        data.put("appId", appId);
        data.put("sessionId", sessionId);
        data.put("token", sessionId);
        return ok(data);
    }

    static synchronized Object loginFilter(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        if (!apps.containsKey(in.optString("appId")) || !usersById.containsKey(in.optString("uid"))) {
            return fail("用户不存在");
        }
        return ok(new JSONObject().put("uid", in.optString("uid")));
    }

    /** Keeps a role report and answers the field's value. */
    static synchronized Object report(StubServer.Request r, String key, String value) throws JSONException {
        JSONObject in = r.json();
        String uid = in.optString("uid");
        if (!apps.containsKey(in.optString("appId")) || !usersById.containsKey(uid)) {
            return fail("用户不存在");
        }
        in.put(key, value);
        roles.put(uid + ":" + in.optString("roleId"), in);
        return ok(new JSONObject().put(key, value));
    }

    static synchronized Object createOrder(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        String uid = in.optString("uid");
        if (!apps.containsKey(in.optString("appId")) || !usersById.containsKey(uid)) {
            return fail("用户不存在");
        }
        String money = in.optString("money");
        if (!money.matches("[0-9]{1,9}") || Integer.parseInt(money) <= 0) {
            return fail("金额错误");
        }
        String orderId = "YY" + now("yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
        in.put("orderId", orderId);
        in.put("paid", false);
        orders.put(orderId, in);
        return ok(new JSONObject().put("orderId", orderId).put("money", money));
    }

    /** Signs an order: the amount (yuan) and the user must be the order's. */
    static synchronized Object paySign(StubServer.Request r) throws Exception {
        JSONObject in = r.json();
        JSONObject order = orders.get(in.optString("orderId"));
        String money = in.optString("money");
        if (order == null || !order.optString("uid").equals(in.optString("uid"))
                || !order.optString("appId").equals(in.optString("appId"))) {
            return fail("订单不存在");
        }
        if (!money.matches("[0-9]{1,7}") || Integer.parseInt(money) * 100 != Integer.parseInt(order.optString("money"))) {
            return fail("金额与订单不符");
        }
        String sign = md5(in.optString("appId") + in.optString("pid") + in.optString("roleId") + money
                + in.optString("serverId") + in.optString("orderId") + in.optString("uid") + apps.get(in.optString("appId")));
        order.put("sign", sign);
        return ok(new JSONObject().put("sign", sign));
    }

    /** The demo game's server: is this session the user's (pid) in this app? */
    static synchronized Object loginCheck(StubServer.Request r) throws JSONException {
        JSONObject in = r.json();
        JSONObject session = sessions.get(in.optString("sessionId"));
        JSONObject user = session == null ? null : usersById.get(session.optString("uid"));
        if (user == null || !session.optString("appId").equals(in.optString("appId"))
                || !user.optString("pid").equals(in.optString("userName"))) {
            return fail("登录校验失败");
        }
        return ok(new JSONObject().put("uid", user.optString("id")));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }
}
