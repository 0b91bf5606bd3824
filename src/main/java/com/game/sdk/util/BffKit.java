/*
 * Keeps a guest id in a volatile static field and reconciles it with the copy stored through
 * SpUtil. When neither holds a value, it has GuestIdUtils create one. Once at least one store has
 * an id, getGuestId makes both agree. It also writes the id to an init_uuid file under the phone
 * root's yxFan folder, when write permission is granted and the file does not yet exist. It then
 * sets isEntry, so later calls return the cached value without these checks. The private helpers
 * create the file and its parent folders and write the id as the file's whole content.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.game.sdk.GameSDKApi;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BffKit {
    private static final String TAG = "-----BffKit-----";
    private volatile static String mGuestId = "";
    /**
     * Set only in the second branch of getGuestId; until then every call runs the reconciliation
     * again.
     */
    private volatile static boolean isEntry = false;

    public static String getGuestId() {
        // 如果内存和SP中都为空，就创建GuestId
        if (Util.isEmpty(mGuestId) || !isEntry) {
            // Neither memory nor SpUtil holds an id. After createGuestId runs, mGuestId is filled
            // from SpUtil if it is still empty. This branch leaves isEntry false, so the next call
            // checks again.
            if (Util.isEmpty(mGuestId) && Util.isEmpty(SpUtil.getGuestId())) {
                if (Util.isEmpty(SpUtil.getGuestId())) {
                    GuestIdUtils.createGuestId(); // 在GuestIdUtils中生成GuestId
                    // Logs mGuestId as it is at this point, which can still be empty.
                    LogUtil.getInstance(TAG).e("生成GuestId = " + mGuestId);
                }
                if (Util.isEmpty(mGuestId)) {
                    mGuestId = SpUtil.getGuestId();
                }
                LogUtil.getInstance(TAG).e("活动缓存或者sp缓存为空,获取到GuestId = " + mGuestId);
            } else {
                if (Util.isEmpty(mGuestId)) {
                    mGuestId = SpUtil.getGuestId();
                }
                if (Util.isEmpty(SpUtil.getGuestId())) {
                    SpUtil.setGuestId(mGuestId);
                }

                // The file is written only when it is absent, so an existing init_uuid keeps its
                // content even when mGuestId differs.
                if (hasWritePermission()) {
                    File guestIdFile = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
                    if (!isFileExists(guestIdFile)) {
                        setSdcardUUID(mGuestId);
                    }
                }

                LogUtil.getInstance(TAG).e("活动缓存或者sp缓存,获取到GuestId = " + mGuestId);
                isEntry = true;
            }
        }
        return mGuestId;
    }

    /**
     * Replaces only the in-memory id; SpUtil and isEntry stay as they are.
     */
    public static void setGuestId(String guestId) {
        mGuestId = guestId;
    }

    /**
     * Returns the field without the reconciliation that getGuestId performs, so it can be ""
     * before the first getGuestId call.
     */
    public static String getActiveGuestId() {
        return mGuestId;
    }

    private static boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    //将GuestId写入到sd卡
    private static void setSdcardUUID(String uuid) {
        File guestIdFile = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
        boolean written = writeFileFromString(guestIdFile, uuid);
        LogUtil.getInstance(TAG).e("写入sd卡 = " + written);
    }

    private static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    private static void closeIO(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the file because append is false. Returns false for null input, for a file that
     * cannot be created, or on an IOException.
     */
    private static boolean writeFileFromString(final File file, final String content) {
        if (file == null || content == null) return false;
        if (!createOrExistsFile(file)) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(bw);
        }
        return false;
    }

    private static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // An existing path counts only if it is a regular file, so a directory named init_uuid
        // makes the write fail.
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean createOrExistsDir(final File file) {
        // True when the folder already is a directory, or when mkdirs created it along with any
        // missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

}
