/*
 * Builds URL-encoded query strings from a map; getRqstUrl uses encodeParams and adds the right
 * separator.
 */
package com.dralato.release.net.newnet.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数的拼接
 */
public class NetTextUtils {

    /**
     * 参数编码成 k1=v1&k2=v2, null 值按空串
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string, which getRqstUrl treats as no query.
        if (params == null) {
            return "";
        }
        try {
            // Follows the map's iteration order, so a HashMap gives no fixed parameter order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * GET 地址: url?参数
     */
    public static String getRqstUrl(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.isEmpty()) {
            return url;
        }
        // Example: "a/b" with {x:"1 2"} gives "a/b?x=1+2", and "a/b?y=3" gives "a/b?y=3&x=1+2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
