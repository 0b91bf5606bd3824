/*
 * Parses a JSON response into a phone token, a list of user names, and a map from each user name
 * to a LoginUserDataBean holding that user's game name.
 */
package com.game.sdk.bean;

import com.game.sdk.domain.LoginUserDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountBean extends BaseBean {
    private String phoneToken;
    public List<String> userNames;
    public HashMap<String, LoginUserDataBean> gameInfoMap;

    public AddSubAccountBean(int code, String message) {
        super(code, message);
    }

    /**
     * Code defaults to CODE_ERROR when absent. For any code other than CODE_OK, the returned bean
     * keeps phoneToken, userNames and gameInfoMap null, so callers must check code first.
     */
    public static AddSubAccountBean parse(String resp) throws JSONException {
        JSONObject respJson = new JSONObject(resp);
        int code = respJson.optInt(KEY_CODE, CODE_ERROR);
        String message = respJson.optString(KEY_MESSAGE);
        AddSubAccountBean bean = new AddSubAccountBean(code, message);
        if (code == CODE_OK) {
            JSONObject data = respJson.optJSONObject("data");
            bean.phoneToken = data.optString("phoneToken");
            JSONArray array = data.optJSONArray("userNames");
            // The 5 is only an initial capacity; every entry of userNames is added in order.
            bean.userNames = new ArrayList<>(5);
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i);
                bean.userNames.add(name);
            }

            JSONArray jsonArray = data.optJSONArray("userDataList");
            HashMap<String, LoginUserDataBean> userDataBeanHashMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // An entry that is not a JSON object is skipped by the catch instead of aborting
                // the parse. If two entries share a userName, the later one replaces the earlier
                // one in the map.
                try {
                    JSONObject user = jsonArray.getJSONObject(i);
                    userDataBeanHashMap.put(user.optString("userName"),
                            new LoginUserDataBean(user.optString("gameName")));
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            bean.gameInfoMap = userDataBeanHashMap;
        }
        return bean;
    }

    public String getPhoneToken() {
        return phoneToken;
    }
}
