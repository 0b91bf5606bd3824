/*
 * Parses whether an account is a buff account, turning a missing flag into an error result.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBuffAccountBean extends BaseBean {

    private boolean isBuffAccount;
    private static final int SERVER_ERROR = -1;

    public IsBuffAccountBean(int code, String message) {
        super(code, message);
    }

    /**
     * buffAccount is read from the top level of the reply, not from a "data" object. If code is
     * not CODE_OK or the flag is absent, buffAccount stays -1 and code is forced to CODE_ERROR,
     * even when the server sent 0. Only 1 means true: {"code":0,"buffAccount":2} keeps code 0 with
     * false, while {"code":0} becomes code 1 with false.
     */
    public static IsBuffAccountBean parse(String response) throws JSONException {
            JSONObject respJson = new JSONObject(response);
           int code = respJson.optInt(KEY_CODE, BaseBean.CODE_ERROR);
            String message = respJson.optString(KEY_MESSAGE);
            int buffAccount = SERVER_ERROR;
            if (code == BaseBean.CODE_OK) {
                buffAccount = respJson.optInt("buffAccount", SERVER_ERROR);
            }
            IsBuffAccountBean bean ;
            if (buffAccount == SERVER_ERROR){
                code = CODE_ERROR;
                bean = new IsBuffAccountBean(code, message);
                bean.isBuffAccount = false;
            }else {
                bean = new IsBuffAccountBean(code, message);
                bean.isBuffAccount = buffAccount == 1 ;
            }
            return bean;

    }

    public boolean isBuffAccount() {
        return isBuffAccount;
    }
}
