/*
 * Reads and writes key-value settings in the "config" SharedPreferences file, storing objects as
 * Gson JSON strings. The writers putObject and putString open the file through the application
 * instance on every call. getBoolean and putBoolean use a copy cached from the first Context they
 * are given.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prinolix.qrcode.hebei.qinhuangdao.GYDZApplication;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.AdConfigBean;

/**
 * SharedPreferences存储
 */
public class ConfigStore {
    private static Gson gson = new Gson();


    /**
     * 以JSON形式保存对象
     */
    public static void putObject(String key, Object object) {
        // The object is serialized to JSON and saved as an ordinary string under the key.
        String json = gson.toJson(object);
        putString(key, json);
    }

    public static void saveAdConfig(AdConfigBean adConfig) {
        // Saved under the fixed key "AdConfigBean".
        putObject("AdConfigBean", adConfig);
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    private static SharedPreferences.Editor getEditor() {
        return getConfigPrefs().edit();
    }

    /**
     * Volatile so that the double-checked locking in getPrefs publishes the instance to other
     * threads.
     */
    private static volatile SharedPreferences prefs;

    private static SharedPreferences getConfigPrefs() {
        return GYDZApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (ConfigStore.class) {
                if (prefs == null) {
                    // Only the first caller's Context is used; every later call gets this same
                    // instance.
                    prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background without reporting the result.
        getEditor().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously and returns success, though the result is ignored here.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
