/*
 * Stand-in (not the real framework): the login check of the QuickSDK framework, which no package
 * registry serves. Only the member the channel adapter calls. It sends the channel's user and token
 * to QuickSDK's user check (its stand-in is stubserver.QuickApi, reached when the system property
 * gamesdk.server is set) and answers the checked user with real-name state, age and extra data.
 */
package com.quicksdk.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Connect {
    private static final String TAG = "QuickSDK.Connect";
    private static final String HOST = "https://usercheck.quicksdk.example";
    /** Path of QuickSDK's user check. */
    public static final String CHECK_PATH = "/v1/user/check";

    private static final Connect INSTANCE = new Connect();

    public static Connect getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the channel user off the main thread; the notifier is called on the main thread.
     */
    public void login(Activity activity, final UserInfo channelUser, final LoginNotifier notifier) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo checked = null;
                String error;
                try {
                    JSONObject answer = new JSONObject(post(channelUser));
                    if (answer.optBoolean("status")) {
                        JSONObject data = answer.getJSONObject("data");
                        checked = new UserInfo();
                        checked.setUID(data.optString("uid"));
                        checked.setUserName(data.optString("userName"));
                        checked.setToken(data.optString("token"));
                        checked.setChannelToken(channelUser.getToken());
                        checked.setRealName(data.optString("realName", "0"));
                        checked.setAge(data.optString("age", "0"));
                        JSONObject extra = data.optJSONObject("extra");
                        checked.setExtra(extra == null ? "{}" : extra.toString());
                        error = null;
                    } else {
                        error = answer.optString("message", "check refused");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "user check failed", e);
                    error = String.valueOf(e);
                }
                final UserInfo user = checked;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            notifier.onSuccess(user);
                        } else {
                            notifier.onFailed(message, "");
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(UserInfo user) throws Exception {
        String base = System.getProperty("gamesdk.server");
        // When the system property gamesdk.server is unset or empty, the request goes to HOST,
        // whose reserved .example domain never resolves. The check then ends in the catch block,
        // and the notifier gets onFailed. This differs from the QuickSDK framework, which reaches
        // its own user-check service.
        URL url = new URL((base == null || base.isEmpty() ? HOST : base) + CHECK_PATH);
        String form = "uid=" + enc(user.getUID()) + "&userName=" + enc(user.getUserName())
                + "&token=" + enc(user.getToken())
                + "&channel=" + enc(AppConfig.getInstance().getConfigValue("quicksdk_channel_name"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        os.write(form.getBytes(StandardCharsets.UTF_8));
        os.close();
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while (in != null && (n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        conn.disconnect();
        if (code != 200) {
            throw new java.io.IOException("HTTP " + code + " " + bos.toString("UTF-8"));
        }
        return bos.toString("UTF-8");
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
