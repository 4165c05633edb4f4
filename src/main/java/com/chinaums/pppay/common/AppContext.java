/*
 * Reaches the process Application by reflection on ActivityThread.currentApplication, so no
 * Context has to be passed in. getContext and getString both go through getApplication, so they
 * fail with IllegalStateException when the reflective call throws.
 */
package com.chinaums.pppay.common;

import android.app.Application;
import android.content.Context;

/**
 * 插件取宿主进程的 Application（经 ActivityThread.currentApplication），不依赖宿主 App 的类。
 */
public final class AppContext {

    public static Application getApplication() {
        try {
            // The static method is invoked with a null receiver; any reflective failure is wrapped
            // below rather than returned as null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static Context getContext() {
        return getApplication();
    }

    public static String getString(int resId) {
        return getApplication().getString(resId);
    }
}
