/*
 * Stand-in (not the real service): QuickSDK's user check server, which com.quicksdk.net.Connect asks
 * at Connect.CHECK_PATH after a channel login. It checks the channel token with the release
 * layer's server (the session it issued) and answers the user with QuickSDK's real-name state:
 * realName "1" when the user has a real-name record, the age worked out from the birth date
 * in the record's id number, and extra {"pi": id of the record}. The records are the channel
 * server's (ChannelApi, the idNumber of an account in accounts.json; made-up people, not real ones).
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QuickApi {

    public static void register(StubServer server) {
        server.route(com.quicksdk.net.Connect.CHECK_PATH, QuickApi::check);
    }

    static synchronized Object check(StubServer.Request r) throws Exception {
        JSONObject in = r.json();
        String uid = in.optString("uid");
        String user = sessionUser(in.optString("token"));
        JSONObject out = new JSONObject();
        if (user == null || !user.equals(uid)) {
            out.put("status", false);
            out.put("message", "channel token not valid");
            return out;
        }
        String token = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("userName", in.optString("userName"));
        data.put("token", token);
        String id = ChannelApi.idNumberOf(user);
        JSONObject extra = new JSONObject();
        if (id != null) {
            data.put("realName", "1");
            data.put("age", String.valueOf(ageOf(id, LocalDate.now())));
            extra.put("pi", sha256("pi:" + id).substring(0, 32));
        } else {
            data.put("realName", "0");
            data.put("age", "0");
        }
        data.put("extra", extra);
        out.put("status", true);
        out.put("data", data);
        return out;
    }

    /** Full years from the birth date in an 18-digit id number (digits 7-14, yyyyMMdd) to today. */
    static int ageOf(String idNumber, LocalDate today) {
        LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return Period.between(birth, today).getYears();
    }

    /** The user of a channel token "sessionId=..&appId=..&pid=..", or null when not valid. */
    private static String sessionUser(String channelToken) {
        Map<String, String> fields = new HashMap<>();
        StubServer.parse(channelToken, fields);
        return ReleaseApi.userOfSession(fields.get("sessionId"));
    }

    private static String sha256(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
