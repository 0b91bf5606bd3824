/*
 * Parses a popup response into a code, a message, a display status and an optional DataBean with
 * the popup content. parse is the only method that fills fields from JSON. setData and setPopTitle
 * let callers replace content afterwards. The field defaults are CODE_ERROR, empty strings, a
 * popStatus of -1 and a closeable of 1, so a sparse response still gives defined values.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;

import org.json.JSONObject;

/**
 * 弹窗内容(登录弹窗、退出弹窗、心跳提示). 应答:
 * {"code":0,"message":"","status":0,
 *  "data":{"id":7,"popTitle":"..","popContent":"..","popImg":"url","icon":"url","linkType":0,"linkUrl":"..",
 *          "closeable":1,"popType":0,"popStatus":0}}
 * status (退出弹窗: 0 显示广告图) 缺失时取 data.popStatus; popType 1 为顶部消息条(PushMessage), 其他为弹窗(PushDialog).
 */
public class PushBean {

    private int code = BaseBean.CODE_ERROR;
    private String message = "";
    /**
     * -1 means that neither the top-level status nor data.popStatus was present.
     */
    private int popStatus = -1;
    private DataBean data;

    public static PushBean parse(JSONObject jsonObject) {
        PushBean bean = new PushBean();
        bean.code = jsonObject.optInt(BaseBean.KEY_CODE, BaseBean.CODE_ERROR);
        bean.message = jsonObject.optString(BaseBean.KEY_MESSAGE);
        JSONObject data = jsonObject.optJSONObject("data");
        // An empty data object {} is treated like a missing one and leaves data null.
        if (data != null && data.length() > 0) {
            DataBean dataBean = new DataBean();
            dataBean.id = data.optInt("id");
            dataBean.popTitle = data.optString("popTitle");
            dataBean.popContent = data.optString("popContent");
            dataBean.popImg = data.optString("popImg");
            dataBean.icon = data.optString("icon");
            dataBean.linkType = data.optInt("linkType");
            dataBean.linkUrl = data.optString("linkUrl");
            // A missing closeable reads as 1.
            dataBean.closeable = data.optInt("closeable", 1);
            dataBean.popType = data.optInt("popType");
            bean.data = dataBean;
            // Taken first from data.popStatus; the top-level status line below can overwrite it.
            bean.popStatus = data.optInt("popStatus", -1);
        }
        // The top-level status wins when present. For example, status 0 with popStatus 2 gives 0.
        // No status with popStatus 2 gives 2. Neither present gives -1.
        bean.popStatus = jsonObject.optInt("status", bean.popStatus);
        return bean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPopStatus() {
        return popStatus;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String popTitle = "";
        private String popContent = "";
        private String popImg = "";
        private String icon = "";
        private int linkType;
        private String linkUrl = "";
        private int closeable = 1;
        private int popType;

        public int getId() {
            return id;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        public String getPopContent() {
            return popContent;
        }

        public String getPopImg() {
            return popImg;
        }

        public String getIcon() {
            return icon;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getCloseable() {
            return closeable;
        }

        public int getPopType() {
            return popType;
        }
    }
}
