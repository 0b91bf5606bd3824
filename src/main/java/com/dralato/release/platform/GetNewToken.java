/*
 * Parses a response string once, in the constructor, into a result code and an optional token;
 * isSuc requires code 0 and a data object.
 */
package com.dralato.release.platform;

import org.json.JSONObject;

/**
 * account/getuid 的应答: {"code":0,"msg":"","data":{"token":"..."}}
 */
public class GetNewToken {
    private int code = -1;
    private Data data;

    /**
     * 解析失败时 isSuc 为 false
     */
    public GetNewToken(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            code = jo.optInt("code", -1);
            JSONObject d = jo.optJSONObject("data");
            if (d != null) {
                data = new Data(d.optString("token"));
            }
        } catch (Exception e) {
            // Any exception, including one from malformed text, leaves code at -1 or data null, so
            // isSuc is false.
            e.printStackTrace();
        }
    }

    public boolean isSuc() {
        // A data object without a token still passes, and getToken then returns "".
        return code == 0 && data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String token;

        Data(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
