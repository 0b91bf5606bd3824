/*
 * Caches bitmaps as PNG files in a yxfimgcache/pics folder under the phone root path, naming each
 * file after its URL string. setBitmap2Local writes the full bitmap, then sizeCompress overwrites
 * the same file with a copy scaled down by an integer factor. getBitmapFromLocal decodes that file
 * back. Both directions first check storage permission through canREAD_EXTERNAL or
 * canWRITE_EXTERNAL. Those ask the system only on API 23 or later, and only when the app's target
 * SDK reads as at least 6. Failures are logged and leave a null bitmap or no file written.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapCache {
    /**
     * Computed once per instance, when the object is constructed.
     */
    private final String FILE_PATH = Util.getPhoneRootPath() + "/yxfimgcache/pics";

    public Bitmap getBitmapFromLocal(String url, Context context) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url)) {
            // replaceURL returns the URL unchanged, so the URL string itself is the file name
            // under FILE_PATH. Any '/' in it becomes a nested path segment.
            String name = replaceURL(url);
            try {
                File file = new File(FILE_PATH, name);
                // A missing file returns null without any permission check.
                if (file.exists()) {
                    boolean isPermit = canREAD_EXTERNAL(context);
                    if (isPermit) {
                        FileInputStream in = new FileInputStream(file);
                        // decodeStream gives null for content it cannot decode; exceptions are
                        // caught below and leave bitmap null.
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        Log.e("", "setBitmap2Local: 未获得读sd卡权限,请动态申请");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setBitmap2Local(String url, Bitmap bitmap, Context context, int size) {
        if (!TextUtils.isEmpty(url) && bitmap != null) {
            String name = replaceURL(url);
            try {
                File file = new File(FILE_PATH, name);
                File fileParent = file.getParentFile();
                // The parent folders are created before the permission check, so they can exist
                // even when the write is refused.
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }

                boolean isPermit = canWRITE_EXTERNAL(context);
                if (isPermit) {
                    FileOutputStream out = new FileOutputStream(file);
                    // This first write stores the full-size PNG; sizeCompress then overwrites the
                    // same file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    sizeCompress(bitmap, file, size);

                } else {
                    Log.e("", "setBitmap2Local: 未获得写sd卡权限,请动态申请");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws bmp into a new ARGB_8888 bitmap of width/size by height/size and writes it as PNG over
     * f. With size 2, a 400x300 source becomes 200x150. A size of 0 throws ArithmeticException,
     * which the catch in setBitmap2Local handles.
     */
    private static void sizeCompress(Bitmap bmp, File f, int size) {
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth() / size, bmp.getHeight() / size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bmp.getWidth() / size, bmp.getHeight() / size);
        // A null source rect takes the whole bitmap and scales it into rect.
        canvas.drawBitmap(bmp, null, rect, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(baos.toByteArray());
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String replaceURL(String url) {
        return url;
    }


    /**
     * A null context means no permission. Below API 23, or when veris6 is false, permission is
     * assumed without asking the system.
     */
    public static boolean canREAD_EXTERNAL(Context context) {
        boolean permitted = true;
        if (context == null) {
            permitted = false;
        } else if (Build.VERSION.SDK_INT >= 23 && veris6(context)) {
            int permission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permitted = false;
            }
        }
        return permitted;
    }

    public static boolean canWRITE_EXTERNAL(Context context) {
        boolean permitted = true;
        if (context == null) {
            permitted = false;
        } else if (Build.VERSION.SDK_INT >= 23 && veris6(context)) {
            int permission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                permitted = false;
            }
        }
        return permitted;
    }

    /**
     * True when the target SDK version is 6 or more. A failed lookup yields 0 and therefore false.
     */
    private static boolean veris6(Context context) {
        int version = targetSdkVersion_get(context);
        if (version < 6) {
            return false;
        }
        return true;
    }

    private static int targetSdkVersion_get(Context context) {
        PackageInfo info = null;
        int version = 0;
        try {
            // Package info is fetched twice, once in the check and once for use. An exception from
            // either is caught and leaves version at 0.
            if (context != null
                    && context.getPackageManager() != null
                    && !TextUtils.isEmpty(context.getPackageName())
                    && context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null) {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info != null && info.applicationInfo != null) {
                    version = info.applicationInfo.targetSdkVersion;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
