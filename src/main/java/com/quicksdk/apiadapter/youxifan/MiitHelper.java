/*
 * Obtains the device OAID asynchronously. getDeviceIds starts the MSA SDK with this object as its
 * listener. The SDK later calls OnSupport, which forwards the OAID to the AppIdsUpdater given at
 * construction, but only when a supplier is present and the OAID is non-empty.
 */
package com.quicksdk.apiadapter.youxifan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA OAID SDK and hands a non-empty one to the updater.
 */
public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // The returned code is only logged; the OAID itself arrives later through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d(ActivityAdapter.channelTag, "oaid InitSdk code = " + code);
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier supplier) {
        // A null supplier ends the lookup; the supported flag is never consulted.
        if (supplier == null) {
            Log.d(ActivityAdapter.channelTag, "oaid not supported");
            return;
        }
        String oaid = supplier.getOAID();
        // When no OAID is available the updater is never called, so callers must not wait on it.
        if (!TextUtils.isEmpty(oaid) && listener != null) {
            listener.OnIdsAvalid(oaid);
        }
    }
}
