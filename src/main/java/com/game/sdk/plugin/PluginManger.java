/*
 * Loads an external APK at run time and copies a packaged dex or jar file into the cache
 * directory. loadApk uses the stored context to fill the shared state: the archive's PackageInfo,
 * a DexClassLoader parented to the host class loader, and a Resources object over the APK's
 * assets, so setContext must be called first. The static copyFiles searches the files directory
 * (below Android 6.0 only), then the host APK's META-INF, then the assets root, and streams the
 * first hit through copyFile.
 */
package com.game.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginManger {
    /**
     * Created eagerly, so every caller shares one context and one set of loaded plugin state.
     */
    private static final PluginManger ourInstance = new PluginManger();
    /**
     * loadApk dereferences this without a check and throws NullPointerException if setContext has
     * not run.
     */
    private Context context;
    private PackageInfo packageInfo;
    private DexClassLoader dexClassLoader;
    private Resources resources;

    public Resources getResources() {
        return resources;
    }

    public DexClassLoader getDexClassLoader() {
        return dexClassLoader;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }




//加载apk 包路径
    public void loadApk(String apk) {
        File dexOutputDir = context.getDir("dex", Context.MODE_PRIVATE);
        if (!dexOutputDir.exists()) {
            dexOutputDir.mkdirs();
        }
// 步骤1，获取包管理器
        PackageManager pm = context.getPackageManager();
// 得到包的详细信息PackageInfo
        packageInfo = pm.getPackageArchiveInfo(apk,
                PackageManager.GET_ACTIVITIES);


// 步骤2，得到dex类加载器
        dexClassLoader = new DexClassLoader(apk, dexOutputDir.getAbsolutePath(), null,
                context.getClassLoader());

//步骤3，加载插件资源
        try {
            // AssetManager's constructor and addAssetPath are not public API, hence reflection;
            // adding the APK path makes its resources readable through this manager.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);

            addAssetPath.invoke(assetManager, apk);
// 创建自己的 Resources 代替掉原生的
            resources = new Resources(assetManager, context.getResources()
                    .getDisplayMetrics(), context.getResources()
                    .getConfiguration());
        } catch (IllegalAccessException e) {
            // Reflection failures are only printed; resources keeps its previous value, null on a
            // first call, while packageInfo and dexClassLoader are already replaced.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }




    public static PluginManger getInstance() {
        return ourInstance;
    }

    private PluginManger() {
    }

    /**
     * Returns the absolute path cacheDir/dex_jar after copying, or an empty string when no source
     * exists; "plugin.jar" gives <cacheDir>/plugin.jar. The empty destination file is created
     * before searching.
     */
    public static String copyFiles(Context context, String dex_jar) throws Exception {
        File cache_dir = context.getCacheDir();
        String dex_path = cache_dir.getAbsolutePath() + File.separator + dex_jar;
        File des_dex_file = new File(dex_path);
        if (!des_dex_file.exists()) {
            try {
                des_dex_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean isAndroidM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // 低于 Android 6.0 时优先从应用私有目录(files)读取
        if(!isAndroidM){
            String files_dex_path = context.getFilesDir().getAbsolutePath() + File.separator + dex_jar;
            File files_dex_file = new File(files_dex_path);
            if (files_dex_file.exists()) {
                FileInputStream inp = new FileInputStream(files_dex_file);
                copyFile(des_dex_file,inp);
                return dex_path;
            }
        }

        // False means no META-INF entry matched or the APK could not be read, so the assets root
        // is tried next.
        boolean success =  copy_MATA_INF_DEX(context,dex_jar,des_dex_file);
        if(!success){
            AssetManager assets = context.getAssets();
            // list("") returns only top-level asset names, so the file must sit directly under
            // assets with an exact name match.
            String[] list = assets.list("");
            boolean in_assets = false;
            for (String name : list) {
                if (name.equals(dex_jar)) {
                    in_assets = true;
                    break;
                }
            }
            if (in_assets) {
                // 获得InputStream 读取asset 文件夹下面的同名文件
                InputStream in = context.getAssets().open(dex_jar);
                copyFile(des_dex_file, in);
                return dex_path;
            }else{
                return "";
            }
        }

        return dex_path;
    }

    /**
     * Overwrites the destination with every byte from in, 1024 bytes per read, and closes both
     * streams in finally even on failure, so the caller must not reuse in.
     */
    public static void copyFile(File des_dex_file, InputStream in) throws IOException {
        // 将inputSteam 写入到一个file文件中去
        OutputStream out = null;
        try {
            out = new FileOutputStream(des_dex_file.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            while ((readBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or any other state returns false.
     */
    public static boolean hasExternalStorage()
    {
        String state = Environment.getExternalStorageState();

        // 判断SD卡是否已挂载
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }

        return false;
    }

    /**
     * Opens the installed host APK at sourceDir as a zip and copies each entry whose name contains
     * "META-INF/" plus filename into desFile. Returns true once any entry is copied; an
     * IOException is printed and gives false unless an earlier copy succeeded.
     */
    public static boolean copy_MATA_INF_DEX(Context context,String filename,File desFile){
        boolean isSuccess = false;
        filename = "META-INF/" + filename;
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(filename)) {
                    InputStream is = zipfile.getInputStream(entry);
                    copyFile(desFile,is);
                    isSuccess = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
}
