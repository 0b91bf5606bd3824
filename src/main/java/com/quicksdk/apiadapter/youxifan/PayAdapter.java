/*
 * Adapts QuickSDK pay calls to the release layer. pay copies the role and order into GameInfo and
 * GamePayInfo, marks a pay as in progress and starts the channel pay on the UI thread. The
 * channel's result later comes back through paySuccessed or payFailed, which clear the flag and
 * report to QuickSDK's pay notifier using the order stored by pay. All of this state lives in one
 * shared instance, so a second pay made before a result replaces the stored order.
 */
package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayAdapter implements IPayAdapter {

    private String tag = ActivityAdapter.channelTag;

    /**
     * True from the pay call until its result or the next onResume.
     */
    private boolean atPay;
    /**
     * The order being paid, so the result can name it.
     */
    private OrderInfo orderInfo;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes it a single instance.
     */
    private static class AdapterHolder {
        static final PayAdapter instance = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Builds the release layer's role and order from QuickSDK's ones and starts the channel's pay.
     * The amount goes on in cents (QuickSDK's is in yuan); the release layer refuses parts of a yuan.
     * With no role given, the one last reported through setGameRoleInfo is used.
     */
    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(tag, "pay");
        this.orderInfo = orderInfo;
        try {
            GameRoleInfo role = roleInfo != null ? roleInfo : CheckGameRoleInfo.getGameRoleInfo();
            final GameInfo gameInfo = new GameInfo();
            if (role != null) {
                // An empty role ID is sent as "0", while the other role fields pass as given,
                // possibly empty. The server ID fills both the zone ID and the server ID.
                gameInfo.setRoleId(TextUtils.isEmpty(role.getGameRoleID()) ? "0" : role.getGameRoleID());
                gameInfo.setRoleLevel(role.getGameRoleLevel());
                gameInfo.setRoleName(role.getGameRoleName());
                gameInfo.setZoneId(role.getServerID());
                gameInfo.setZoneName(role.getServerName());
                gameInfo.setServerId(role.getServerID());
            }
            final GamePayInfo payInfo = new GamePayInfo();
            payInfo.setCpOrderId(orderInfo.getCpOrderID());
            // Example: an amount of 10.5 becomes 1050 after the point moves two places. 10.005
            // gives 1000.5, which rounds half-up to 1001. toPlainString keeps exponent notation
            // out of the result.
            payInfo.setMoney(BigDecimal.valueOf(orderInfo.getAmount()).movePointRight(2)
                    .setScale(0, RoundingMode.HALF_UP).toPlainString());
            payInfo.setProductId(orderInfo.getGoodsID());
            payInfo.setProductName(orderInfo.getGoodsName());
            payInfo.setProductCount(orderInfo.getCount());
            payInfo.setExtInfo(orderInfo.getExtrasParams());
            payInfo.setNotifyUrl(orderInfo.getCallbackUrl());
            // Set before doPay is posted, so isAtPay is already true when the channel pay starts.
            setAtPay(true);
            // doPay runs later on the UI thread, so pay returns first, and anything thrown inside
            // doPay escapes the catch below.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YYReleaseSDK.getInstance().doPay(activity, gameInfo, payInfo, SdkAdapter.getInstance().getCallback());
                }
            });
        } catch (Exception e) {
            // A failure while building the order, such as a null orderInfo, is reported and then
            // delivered as a failed pay, which also clears the flag.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e.getMessage());
        }
    }

    public void paySuccessed() {
        Log.d(tag, "pay successed");
        setAtPay(false);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The first argument is sent empty; the CP order ID and extras come from the order
            // stored by the last pay call.
            QuickSDK.getInstance().getPayNotifier().onSuccess("", cpOrderId(), extras());
        }
    }

    public void payFailed(String message) {
        Log.e(tag, "pay failed:" + message);
        setAtPay(false);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A null message is passed on as an empty string.
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId(), message == null ? "" : message, "");
        }
    }

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    /**
     * Returns "" until a pay call has stored an order.
     */
    private String cpOrderId() {
        return orderInfo == null ? "" : orderInfo.getCpOrderID();
    }

    private String extras() {
        return orderInfo == null ? "" : orderInfo.getExtrasParams();
    }
}
