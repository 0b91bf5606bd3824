/*
 * Runs one StringRequest synchronously over HttpURLConnection and returns the body text, so it
 * blocks its thread. Parameters are URL-encoded once up front: GET appends them to the URL, and
 * POST writes them as the form body. A non-200 status and an IOException both return null after
 * logging, so callers cannot tell the two apart.
 */
package com.dralato.release.net;

import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步执行 http 请求(在工作线程调用)
 */
public class HttpEngine {
    private static final String TAG = "HttpEngine";
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    public enum Method {
        GET, POST
    }

    /**
     * 执行请求: GET 参数拼在地址后, POST 以表单提交。返回应答内容, 网络错误或非 200 时返回 null
     */
    public static String execute(StringRequest request) {
        HttpURLConnection conn = null;
        try {
            String url = request.getUrl();
            // Encoded even for GET so the log line shows it; null params give an empty string.
            String form = NetTextUtils.encodeParams(request.getParams());
            if (request.getMethod() == Method.GET) {
                url = NetTextUtils.getRqstUrl(url, request.getParams());
            }
            SDKLog.d(TAG, request.getMethod() + " " + url + " " + form);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(request.getMethod().name());
            if (request.getMethod() == Method.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(form.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            // Only exactly 200 passes; 201 or 204 also return null.
            if (code != HttpURLConnection.HTTP_OK) {
                SDKLog.e(TAG, "http code " + code + " " + url);
                return null;
            }
            String result = read(conn.getInputStream());
            SDKLog.d(TAG, "response " + result);
            return result;
        } catch (IOException e) {
            SDKLog.e(TAG, "request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        // The bytes are collected first and decoded once, so a UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        return bos.toString("UTF-8");
    }
}
