/*
 * Plain data holder for one device's details (device info text, user IP, user agent, network type,
 * an android_id string and an integer device code), readable both as public fields and through
 * getters and setters.
 */
package com.game.sdk.domain;

public class DeviceMsg {

    private static final String TAG = "-----DeviceMsg-----";

    public String android_id;
    public String deviceinfo;//设备信息
    public String userip;//用户ip
    /**
     * Unless a setter or the four-argument constructor replaces them, userua starts as "aa" and
     * device as 2.
     */
    public String userua = "aa";//用户useragent
    /**
     * netType has no getter or setter here, so it can only be set through the public field, and
     * toString still prints it.
     */
    public String netType;//网络类型
    public int device = 2;

    public DeviceMsg() {

    }


    /**
     * Leaves android_id and netType null; only the four passed values are set.
     */
    public DeviceMsg(String deviceinfo, int device, String userip, String userua) {
        this.deviceinfo = deviceinfo;
        this.device = device;
        this.userip = userip;
        this.userua = userua;
    }

    public String getAndroid_id(){
        return android_id;
    }
    public void setAndroid_id(String android_id){
        this.android_id=android_id;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getUserua() {
        return userua;
    }

    public void setUserua(String userua) {
        this.userua = userua;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }


    @Override
    public String toString() {
        return "DeviceMsg{" +
                ", android_id='" + android_id + '\'' +
                ", deviceinfo='" + deviceinfo + '\'' +
                ", userip='" + userip + '\'' +
                ", userua='" + userua + '\'' +
                ", netType='" + netType + '\'' +
                ", device=" + device +
                '}';
    }

    public static String getTAG() {
        return TAG;
    }
}
