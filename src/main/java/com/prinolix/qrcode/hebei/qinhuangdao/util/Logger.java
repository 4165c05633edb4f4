/*
 * logMessage forwards to logTagged under the fixed tag "HK".
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

/**
 * 日志打印（当前为空实现）。
 */
public class Logger {

    public static void logTagged(String tag, String content) {
    }

    public static void logMessage(String content) {
        logTagged("HK", content);
    }

}
