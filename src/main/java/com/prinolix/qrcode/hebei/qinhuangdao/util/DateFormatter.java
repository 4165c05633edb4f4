/*
 * Turns a 14-digit server timestamp into a dashed, colon-separated display form; null gives an
 * empty string, and anything that fails strict parsing comes back unchanged.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期显示：yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss，其他格式原样返回
 */
public class DateFormatter {

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
