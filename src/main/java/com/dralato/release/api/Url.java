package com.dralato.release.api;

import android.text.TextUtils;

/**
 * <p>description：发行服务器地址<p>
 * 设置了系统属性 gamesdk.server(如 http://127.0.0.1:8765)时请求都发往它, 路径不变; 否则使用发行服务器自己的域名。
 */
public class Url {
    private static final String RELEASE_HOST = "http://release-test.example";

    /**
     * 以 / 结尾, 接口路径直接拼在后面, 如 BASE_URL + "account/getuid"
     */
    public static final String BASE_URL = host() + "/";

    private static String host() {
        String server = System.getProperty("gamesdk.server");
        // An empty property counts as unset.
        return TextUtils.isEmpty(server) ? RELEASE_HOST : server;
    }
}
