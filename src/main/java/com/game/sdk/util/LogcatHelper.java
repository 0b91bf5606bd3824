/*
 * Copies this process's logcat output into files/yxf_log/sdk_log.txt on a background thread. One
 * shared helper owns at most one LogDumper. start launches a dumper if none is running. stop kills
 * the logcat child process, drops the dumper and deletes the file, so a later start runs a new
 * dumper that appends to a new file.
 */
package com.game.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 把本进程的 logcat 输出保存到文件(应用私有目录 files/yxf_log/sdk_log.txt), stop 时结束并清除
 */
public class LogcatHelper {

    private static final String TAG = "-----LogcatHelper-----";
    private static LogcatHelper instance;
    private final File logFile;
    private LogDumper mLogDumper;

    private LogcatHelper(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "yxf_log");
        logFile = new File(dir, "sdk_log.txt");
    }

    /**
     * The first caller's context fixes the file location, and later contexts are ignored.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        // A second start sees the running dumper and does nothing.
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(android.os.Process.myPid()), logFile);
            mLogDumper.start();
        }
    }

    public synchronized void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            // Clearing the field lets the next start create a new thread, since a finished Thread
            // cannot be started again.
            mLogDumper = null;
        }
        if (logFile.exists() && !logFile.delete()) {
            LogUtil.getInstance(TAG).d("日志文件删除失败");
        }
    }

    private static class LogDumper extends Thread {
        private final String mPid;
        private final File file;
        private volatile boolean mRunning = true;
        private Process logcatProc;

        LogDumper(String pid, File file) {
            this.mPid = pid;
            this.file = file;
            // A daemon thread, so log capture never keeps the process alive on its own.
            setDaemon(true);
        }

        void stopLogs() {
            mRunning = false;
            // readLine blocks while logcat is quiet, so clearing mRunning alone would not end the
            // loop. Destroying the process closes its output and unblocks the read.
            if (logcatProc != null) {
                logcatProc.destroy();
            }
        }

        @Override
        public void run() {
            FileOutputStream out = null;
            BufferedReader reader = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // Append mode, so text already in the file is kept and new lines go after it.
                out = new FileOutputStream(file, true);
                // --pid limits logcat to this process, and "-v time" adds a timestamp to each
                // line.
                logcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + mPid});
                reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line;
                while (mRunning && (line = reader.readLine()) != null) {
                    out.write((line + "\n").getBytes());
                }
            } catch (IOException e) {
                LogUtil.getInstance(TAG).d("logcat 无法启动: " + e.getMessage());
            } finally {
                if (logcatProc != null) {
                    logcatProc.destroy();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }
}
