/*
 * Produces the current time as a 14-digit yyyyMMddHHmmss string for request headers;
 * getCurrentTime returns exactly what nowString does.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：请求头的当前时间（yyyyMMddHHmmss）
 */
public class TimeUtil {

    public static String nowString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return nowString();
    }
}
