/*
 * Plain container for one purchase, filled by the game and handed to BasePlatform.pay; it does no
 * validation, so the whole-number amount rule is left to the caller.
 */
package com.dralato.release.model;

/**
 * 支付信息, 金额单位为分
 */
public class GamePayInfo {
    /**
     * 金额(分), 只能是整数
     */
    private String money;
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * Plain int, so an unset count reads as 0.
     */
    private int productCount;
    /**
     * 透传给游戏服务器的扩展信息
     */
    private String extInfo;
    /**
     * 支付结果通知游戏服务器的地址
     */
    private String notifyUrl;

    /**
     * Returned as the raw string; nothing here checks that it is a whole number of cents.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        // Prints extInfo and notifyUrl verbatim, so logging this shows them in full.
        return "GamePayInfo{money='" + money + "', cpOrderId='" + cpOrderId + "', productId='" + productId
                + "', productName='" + productName + "', productCount=" + productCount + ", extInfo='" + extInfo
                + "', notifyUrl='" + notifyUrl + "'}";
    }
}
