/*
 * Works out one guest id for the device and keeps it in three places: the in-memory value held by
 * BffKit, a dedicated SharedPreferences file through SpUtil, and a file named init_uuid. That file
 * sits either in a yxFan folder under the phone root path or in the app's cache directory.
 * createGuestId checks memory, then preferences, then that file. Only when all are empty does
 * androidCreateGuestId derive a new id and write it back to every store. Which file location is
 * used depends on the write-external-storage permission at the moment of each call. The file
 * helpers below print and swallow I/O errors instead of throwing.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class GuestIdUtils {

    private static final String TAG = "-----GuestIdUtils-----";
    /**
     * Appended after every line read, then trimmed once from the end, so a one-line id comes back
     * without a trailing separator.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * 确定当前设备的guestId，并保存到sp和内存
     */
    public static void createGuestId() {
        // If memory has an id and preferences do not, it is copied to preferences. If both have
        // one, nothing changes, even when the two values differ. If memory is empty, the next
        // branch runs.
        if (!Util.isEmpty(BffKit.getActiveGuestId()) && Util.isEmpty(SpUtil.getGuestId())) {
            //接口返回了guid，sp没有guid，将其保存到sp
            SpUtil.setGuestId(BffKit.getActiveGuestId());
        } else if (Util.isEmpty(BffKit.getActiveGuestId())) {
            // Memory is known empty here, so only the preference value decides; when it exists,
            // the file lookup and generation are skipped.
            if (Util.isEmpty(BffKit.getActiveGuestId()) && !Util.isEmpty(SpUtil.getGuestId())) {
                //sp存有guestId，但接口没有返回guid，将sp存的guestId保存到内存中
                BffKit.setGuestId(SpUtil.getGuestId());
            } else {
                //接口和sp都没有guestId
                //1.若有读写权限，优先从sd卡找，若不存在，根据下面规则生成一个guestId
                //2.若无读写权限，优先获取缓存文件里保存的guestId，如果没有，根据下面的规则生成一个guestId
                if (hasWritePermission()) {
                    //有读写权限
                    File guestIdFile = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
                    if (isFileExists(guestIdFile)) {
                        //sd卡存在，取出guestId保存到sp和内存中
                        LogUtil.getInstance(TAG).business("guest id \u5df2\u5b58\u5728\uff0c\u8bfb\u53d6...");
                        // A null result from a read failure and an empty string from an empty file
                        // both fall through to generation, which overwrites this file.
                        String guestId = readFile2String(guestIdFile);
                        if (!Util.isEmpty(guestId)) {
                            BffKit.setGuestId(guestId);
                            SpUtil.setGuestId(guestId);
                        } else {
                            androidCreateGuestId();
                        }
                    } else {
                        //sd卡guestId不存在，创建
                        androidCreateGuestId();
                    }
                } else {
                    // Without the permission the yxFan folder is not read at all, so an id stored
                    // there earlier is not seen; only the app cache file from setCacheGuestId is
                    // consulted.
                    String cacheGuestId = getCacheGuestId();
                    if (!Util.isEmpty(cacheGuestId)) {
                        BffKit.setGuestId(cacheGuestId);
                        SpUtil.setGuestId(cacheGuestId);
                    } else {
                        androidCreateGuestId();
                    }
                }
            }
        }
    }

    /**
     * 查询guestId：先取sp，没有时在有读写权限的情况下读取sd卡文件，都没有返回空串
     */
    public static String requestInterfaceGuestId() {
        // Read-only lookup that never generates or stores an id and ignores the memory and
        // cache-file copies. It returns "" when nothing is found, or null when the file exists but
        // reading it fails.
        String guestId = SpUtil.getGuestId();
        if (Util.isEmpty(guestId)) {
            if (hasWritePermission()) {
                File guestIdFile = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
                if (isFileExists(guestIdFile)) {
                    LogUtil.getInstance(TAG).business("\u83b7\u53d6guestId\u63a5\u53e3\u67e5\u8be2guest id \u5df2\u5b58\u5728\uff0c\u8bfb\u53d6...");
                    guestId = readFile2String(guestIdFile);
                } else {
                    guestId = "";
                }
            } else {
                guestId = "";
            }
        }
        return guestId;
    }

    /**
     * 判断是否有写外部存储的权限
     */
    private static boolean hasWritePermission() {
        // Checked against the global context from GameSDKApi, so the result reflects the app's
        // grant at call time.
        int permission = ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (permission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 生成guestId并保存
     */
    private static void androidCreateGuestId() {
        // Sources are tried in order: oaid, android id, random UUID. Each later step runs only
        // while guestId is still empty. For example, with an empty oaid and an android id present,
        // the id is the MD5 of the android id and the UUID step is skipped.
        String guestId = null;
        //使用oaid生成
        String oaid = SDKAppService.oaid;
        // An oaid that contains a run of six zeros is skipped as unusable.
        if (!Util.isEmpty(oaid) && !oaid.contains("000000")) {
            guestId = Util.getMD5(oaid);
            LogUtil.getInstance(TAG).e("\u4f7f\u7528oaid\u751f\u6210guestId = " + guestId);
        }
        //使用androidId生成
        if (SDKAppService.dm != null) {
            if (Util.isEmpty(guestId) && !Util.isEmpty(SDKAppService.dm.android_id)) {
                guestId = Util.getMD5(SDKAppService.dm.android_id);
                LogUtil.getInstance(TAG).e("\u4f7f\u7528androidId\u751f\u6210guestId = " + guestId);
            }
        }
        //使用UUID生成
        if (Util.isEmpty(guestId)) {
            guestId = UUIDUtils.UU64();
            LogUtil.getInstance(TAG).e("\u4f7f\u7528UUID\u751f\u6210guestId = " + guestId);
        }

        //保存到sp
        SpUtil.setGuestId(guestId);
        //保存到内存
        BffKit.setGuestId(guestId);

        // The file is written to one location only, chosen by the current permission. Preferences
        // and memory are updated first, so they hold the id even if this write fails.
        if (hasWritePermission()) {
            //有读写权限：保存在SD卡
            setSdCardGuestId(guestId);
        } else {
            //无读写权限，保存在缓存文件中
            setCacheGuestId(guestId);
        }
    }

    /**
     * @description 判断文件是否存在
     */
    private static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    /**
     * 读取文件内容为字符串
     */
    private static String readFile2String(final File file) {
        if (!isFileExists(file)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = "";
            // readLine drops each line terminator and LINE_SEP is added back. The return then
            // removes the final one: on a system where LINE_SEP is "\n", a file holding "abc\n"
            // gives "abc\n" in sb and returns "abc". An empty file returns "".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(LINE_SEP);
            }
            //去除最后一个换行符
            return LINE_SEP != null && sb.length() >= LINE_SEP.length() ? sb.delete(sb.length() - LINE_SEP.length(), sb.length()).toString() : sb.delete(sb.length(), sb.length()).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(reader);
        }
        return null;
    }

    /**
     * 获取guestId缓存文件
     */
    public static String getCacheGuestId() {
        File guestIdFile;
        // Same location rule as setCacheGuestId, so reads and writes reach the same file: external
        // cache when storage is mounted, internal cache otherwise.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            guestIdFile = new File(GameSDKApi.getAcontext()
                    .getExternalCacheDir(), "init_uuid");
        } else {
            guestIdFile = new File(GameSDKApi.getAcontext()
                    .getCacheDir(), "init_uuid");
        }

        String cacheGuestId = null;
        if (isFileExists(guestIdFile)) {
            cacheGuestId = readFile2String(guestIdFile);
            // An empty file is reported as null, the same as a missing or unreadable one.
            if (Util.isEmpty(cacheGuestId)) {
                cacheGuestId = null;
            }
        }

        return cacheGuestId;
    }

    /**
     * 写入guestId到SD卡
     */
    private static void setSdCardGuestId(String guestId) {
        File guestIdFile = new File(Util.getPhoneRootPath() + "/yxFan/", "init_uuid");
        // A failed write is only logged; the id already sits in preferences and memory.
        boolean isSuccess = writeFileFromString(guestIdFile, guestId);
        LogUtil.getInstance(TAG).e("\u5199\u5165guestId isSuccess = " + isSuccess);
    }

    /**
     * 写入guestId到缓存文件
     */
    private static void setCacheGuestId(String guestId) {
        File guestIdFile;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            guestIdFile = new File(GameSDKApi.getAcontext()
                    .getExternalCacheDir(), "init_uuid");
        } else {
            guestIdFile = new File(GameSDKApi.getAcontext()
                    .getCacheDir(), "init_uuid");
        }

        boolean isSuccess = writeFileFromString(guestIdFile, guestId);
        LogUtil.getInstance(TAG).e("\u5199\u5165guestId isSuccess = " + isSuccess);
    }


    /**
     * 关闭 IO
     */
    private static void closeIO(Closeable... closeables) {
        // Null arguments and null entries are skipped, and close errors are printed instead of
        // thrown, so callers can use this in finally blocks.
        if (closeables == null) {
            return;
        }

        for (Closeable closeable : closeables){
            if (closeable != null){
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写String到文件
     */
    private static boolean writeFileFromString(final File file, final String content) {
        if (file == null || content == null) {
            return false;
        }
        // Fails when the path exists as a directory or its parent directory cannot be created.
        if (!createOrExistsFile(file)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            // Opened in overwrite mode, so any previous id in the file is replaced entirely rather
            // than appended to.
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(bw);
        }
    }

    /**
     * @description 判断文件是否存在，不存在则判断是否创建成功
     */
    private static boolean createOrExistsFile(final File file) {
        if (file == null) {
            return false;
        }
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * @description 判断目录是否存在，不存在则判断是否创建成功
     */
    private static boolean createOrExistsDir(final File file) {
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }
}
