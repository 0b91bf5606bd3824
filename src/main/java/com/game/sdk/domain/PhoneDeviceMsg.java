/*
 * Plain holder for phone hardware and OS details (maker, model, OS name and OS version). The
 * fields can be set through the public fields, the four-argument constructor or the setters, and
 * toString lists all four.
 */
package com.game.sdk.domain;

public class PhoneDeviceMsg {
    private static final String TAG = "-----PhoneDeviceMsg-----";
    public String phoneSupplier;    //手机工厂
    public String phoneModel;       //手机型号
    public String phoneOS;          //手机操作系统名称
    public String phoneOSVer;       //手机系统版本

    /**
     * Leaves all four fields null until they are assigned.
     */
    public PhoneDeviceMsg() {}

    /**
     * Arguments follow field order: maker, model, OS name, then OS version; swapping two strings
     * compiles silently.
     */
    public PhoneDeviceMsg(String phoneSupplier, String phoneModel, String phoneOS, String phoneOSVer) {
        this.phoneSupplier = phoneSupplier;
        this.phoneModel = phoneModel;
        this.phoneOS = phoneOS;
        this.phoneOSVer = phoneOSVer;
    }

    public String getPhoneSupplier() {
        return phoneSupplier;
    }

    public void setPhoneSupplier(String phoneSupplier) {
        this.phoneSupplier = phoneSupplier;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneOS() {
        return phoneOS;
    }

    public void setPhoneOS(String phoneOS) {
        this.phoneOS = phoneOS;
    }

    public String getPhoneOSVer() {
        return phoneOSVer;
    }

    public void setPhoneOSVer(String phoneOSVer) {
        this.phoneOSVer = phoneOSVer;
    }

    @Override
    public String toString() {
        return "PhoneDeviceMsg{" +
                "phoneSupplier='" + phoneSupplier + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneOS='" + phoneOS + '\'' +
                ", phoneOSVer='" + phoneOSVer + '\'' +
                '}';
    }
}
