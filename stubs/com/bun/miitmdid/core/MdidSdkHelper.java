/*
 * Stand-in (not the real library): the entry of the device's MSA OAID SDK (com.bun.miitmdid), which
 * no package registry serves. Only the member the project calls. The OAID is made on the device:
 * from ANDROID_ID when the device has one, else a random id kept in the app's private storage, so
 * it stays the same for one install.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** The result is in the listener, which has already been called. */
    private static final int INIT_OK = 0;
    /** Unsupported device: no context to read the device from. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static final String PREFS = "msa_oaid";
    private static final String KEY_OAID = "oaid";

    /**
     * Reads the OAID and hands it to the listener before returning.
     *
     * @param isGetOAID whether the OAID is wanted; false answers a supplier without one
     * @return INIT_OK, or INIT_ERROR_DEVICE_NOSUPPORT (listener told "not supported")
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Context ctx = context != null ? context.getApplicationContext() : JLibrary.appContext;
        if (ctx == null) {
            ctx = context;
        }
        if (ctx == null) {
            if (listener != null) {
                listener.OnSupport(false, null);
            }
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String oaid = isGetOAID ? oaidOf(ctx) : "";
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return INIT_OK;
    }

    private static synchronized String oaidOf(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = sp.getString(KEY_OAID, null);
        if (TextUtils.isEmpty(oaid)) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_OAID, oaid).commit();
        }
        return oaid;
    }
}
