/*
 * Static holder for the application Context and the Application object, set by the inject methods
 * and returned by the getters. Each getter returns null until its matching inject call has run.
 */
package com.game.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * @ClassName ContextManager
 * @Description 上下文管理类
 */
public class ContextManager {
    private static Context applicationContext;
    private static Application application;

    /**
     * 注入上下文
     *
     * @param context 上下文
     */
    public static void injectGlobalContext(Context context) {
        // Stores the application context rather than the one passed in, so no Activity is kept
        // here.
        applicationContext = context.getApplicationContext();
    }

    /**
     * 注入Application
     *
     * @param application Application
     */
    public static void injectApplication(Application application) {
        ContextManager.application = application;
    }

    /**
     * 获取上下文
     */
    public static Context getGlobalContext() {
        return applicationContext;
    }

    public static Application getApplication() {
        return application;
    }
}
