/*
 * Stand-in (not the real library): the loader entry of the device's MSA OAID SDK 1.0.13
 * (com.bun.miitmdid), which no package registry serves. Only the member the project calls.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static Context appContext;

    /** Called once from the Application before the first MdidSdkHelper.InitSdk. */
    public static void InitEntry(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
