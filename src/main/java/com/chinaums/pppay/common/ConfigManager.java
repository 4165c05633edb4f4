/*
 * Reads string settings, first from a JVM system property named "pppay." plus the key, then from a
 * properties resource that is loaded once, on first demand. load is synchronized and caches the
 * Properties object even when loading failed, so a missing or unreadable resource leaves an empty
 * set and every later lookup without an override returns null.
 */
package com.chinaums.pppay.common;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * 插件设置，读自随代码发布的 pppay.properties。
 * 系统属性 "pppay." + key（如 pppay.front.host、pppay.front.port）有值时优先，文件内容不变。
 */
public final class ConfigManager {

    private static Properties props;

    private static synchronized Properties load() {
        if (props == null) {
            props = new Properties();
            try {
                InputStream in = ConfigManager.class.getResourceAsStream("/com/chinaums/pppay/pppay.properties");
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // The failure is only logged; props keeps the empty instance, so the load is never
                // retried.
                Log.e("YC", "pppay.properties: " + e);
            }
        }
        return props;
    }

    public static String get(String key) {
        String override = System.getProperty("pppay." + key);
        if (override != null) {
            return override;
        }
        return load().getProperty(key);
    }

    public static String getVersion() {
        return get("sdk.version");
    }
}
