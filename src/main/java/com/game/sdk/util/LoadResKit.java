/*
 * Copies a named resource out of the installed APK into the app's internal cache directory and
 * returns the copy's path. copyFiles first tries entries under META-INF in the APK file via
 * copy_MATA_INF_DEX, then a root-level asset of the same name. copyFile does the stream copy for
 * both sources. The result is the absolute cache path on success, or an empty string when neither
 * source has the file.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadResKit {


    public static String copyFiles(Context context, String fileName)
            throws Exception {
        File cacheDir = context.getCacheDir();
        // The target is cacheDir/fileName in every case; it is created empty first if missing, and
        // a creation error is only printed.
        String absolutePath = cacheDir.getAbsolutePath() + File.separator + fileName;
        File file = new File(absolutePath);
        if (!file.exists()) {
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean permission = true;
        if (!permission) {//没有权限
            String absolutePathsd = Util.getPhoneRootPath() + File.separator + fileName;
            File fileinsd = new File(absolutePathsd);
            if (fileinsd.exists()) {
                FileInputStream fin = new FileInputStream(fileinsd);
                copyFile(file, fin);
                return absolutePath;
            }
        }
        boolean inMetaInf = copy_MATA_INF_DEX(context, fileName, file);
        if (!inMetaInf) {
            AssetManager assets = context.getAssets();
            // list("") returns only the top level of assets; the name must match exactly, and
            // copyFile closes the stream it opens.
            String[] assetNames = assets.list("");
            boolean isCopysuccess = false;
            for (String assetName : assetNames) {
                if (assetName.equals(fileName)) {
                    InputStream in = context.getAssets().open(fileName);
                    copyFile(file, in);
                    isCopysuccess = true;
                    break;
                }
            }
            if (!isCopysuccess) {//copy dex失败
                return "";
            }
        }
        return absolutePath;
    }

    /**
     * 将输入流写入目标文件，完成后关闭流; 读写失败时抛出, 调用方不会拿到残缺的文件
     */
    public static void copyFile(File file, InputStream fin) throws IOException {
        FileOutputStream output = null;
        try {
            // Opening by path truncates any existing content. Data is copied in 1024-byte chunks,
            // and read or write IOExceptions reach the caller, while errors during close are only
            // printed.
            output = new FileOutputStream(file.getAbsolutePath());
            int readValue = -1;
            int BUFFER_SIZE = 1024;
            byte[] bs = new byte[BUFFER_SIZE];
            while ((readValue = fin.read(bs)) != -1) {
                output.write(bs, 0, readValue);
            }
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copy_MATA_INF_DEX(Context context, String fileName, File aim) {
        boolean isFound = false;
        String targetName = "META-INF/" + fileName;
        ZipFile zipFile = null;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String apkPath = appInfo.sourceDir;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<?> enums = zipFile.entries();
            while (enums.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enums.nextElement();
                String entryName = entry.getName();
                // Matching uses contains, so any entry whose path includes "META-INF/"+fileName
                // qualifies. Each match is copied into the same target, so the last match in
                // enumeration order is what remains.
                if (entryName.contains(targetName)) {
                    InputStream in = zipFile.getInputStream(entry);
                    copyFile(aim, in);
                    isFound = true;
                }
            }
        } catch (IOException e) {
            // An error such as failing to open the APK is printed; the result still reports
            // whether any entry was copied before it.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isFound;
    }


}
