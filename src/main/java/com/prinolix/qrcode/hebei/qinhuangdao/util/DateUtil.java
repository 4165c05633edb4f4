/*
 * Gives the current device time in the server's yyyyMMddHHmmss form, building a new formatter each
 * call so no SimpleDateFormat is shared between threads.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 当前时间，服务端格式 yyyyMMddHHmmss
     */
    public static String formatNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
