/*
 * Stand-in (not the real framework): the pay adapter interface of the QuickSDK framework, which
 * no package registry serves. Only the members the channel adapter implements.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    /** Starts the channel's payment; the result goes to QuickSDK's pay notifier. */
    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
