/*
 * Reads and replaces the comment of a zip archive, such as the installed package whose path
 * getPackagePath takes from the application info. It uses zip4j with UTF-8 as the charset on both
 * sides, so non-ASCII text written by setZipComment reads back unchanged through getZipComment.
 * Reading turns a missing path, a non-file or an IOException into an empty string, and writing
 * turns an IOException into false.
 */
package com.game.sdk.util.zip;

import android.content.Context;

import com.game.sdk.util.LogUtil;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 安装包(zip)注释的读写: 渠道信息以 json 写在 apk 的 zip 注释里(ZipInfoUtils 解析),
 * 下载的新包安装前补写同样的信息
 */
public class ZipChannelKit {

    private static final String TAG = "-----ZipChannelKit-----";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 当前安装包的路径
     */
    public static String getPackagePath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * 读取zip注释, 文件不存在、不是zip或没有注释时返回 ""
     */
    public static String getZipComment(String path) {
        if (path == null || !new File(path).isFile()) {
            LogUtil.getInstance(TAG).d("文件不存在: " + path);
            return "";
        }
        try {
            ZipFile zipFile = new ZipFile(path);
            // The charset is set before reading so the comment bytes are decoded as UTF-8, the
            // same charset setZipComment writes with.
            zipFile.setCharset(UTF_8);
            String comment = zipFile.getComment();
            zipFile.close();
            // A null comment becomes "" so that callers get the same value for an archive without
            // a comment as for an unreadable file.
            return comment == null ? "" : comment;
        } catch (IOException e) {
            LogUtil.getInstance(TAG).e("读取zip注释失败: " + path + " " + e);
            return "";
        }
    }

    /**
     * 写入zip注释(替换原有注释)
     *
     * @return 是否写入成功
     */
    public static boolean setZipComment(String path, String comment) {
        try {
            ZipFile zipFile = new ZipFile(path);
            zipFile.setCharset(UTF_8);
            zipFile.setComment(comment);
            zipFile.close();
            return true;
        } catch (IOException e) {
            LogUtil.getInstance(TAG).e("写入zip注释失败: " + path + " " + e);
            return false;
        }
    }
}
