/*
 * Static helpers for amounts, card numbers, strings and device data. formatAmount uses BigDecimal,
 * so the cent-to-yuan shift is exact before half-up rounding. getDeviceFingerprint hashes the
 * string built by collectDeviceInfo together with IdentityUtils.getDeviceId, so collectDeviceInfo
 * must run first or the build fields are left out of the hash.
 */
package com.chinaums.pppay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.chinaums.pppay.DrawableIds;
import com.chinaums.pppay.Environment;
import com.chinaums.pppay.common.IdentityUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 插件的通用工具：金额、卡号、字符串判断与风控用的设备信息。
 */
public final class AmountUtils {

    public static final Environment DEFAULT_ENVIRONMENT = Environment.PROD;

    private static String deviceInfo = "";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * mode 1：分转元，保留两位小数，如 "1234" -> "12.34"；其他 mode 只保留两位小数。
     */
    public static String formatAmount(String amount, int mode) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException, so
        // callers must pass a decimal string.
        BigDecimal v = new BigDecimal(amount);
        if (mode == 1) {
            // Example: "1234" becomes 12.34 and "5" becomes 0.05.
            v = v.movePointLeft(2);
        }
        // Half-up rounding, so mode 0 with "1.005" gives "1.01"; toPlainString keeps very large or
        // very small values out of exponent notation.
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 卡号只显示尾号后四位；空卡号给 ""。
     */
    public static String formatCardNumber(String cardNum) {
        if (isEmpty(cardNum)) {
            return "";
        }
        // Example: "6222021234" gives "尾号1234"; numbers of four digits or fewer are shown whole
        // after the prefix.
        return "尾号" + (cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum);
    }

    public static String limitLength(String s, int max) {
        if (s == null) {
            return "";
        }
        // max must not be negative, or substring throws; for example, ("abcdef", 4) gives "abcd".
        return s.length() > max ? s.substring(0, max) : s;
    }

    public static int getBankLogo(String bankName) {
        // 未收录各银行图标，统一用默认图标
        return DrawableIds.bank_logo_default;
    }

    public static void collectDeviceInfo() {
        // Overwrites deviceInfo with the fields joined by "|"; repeated calls store the same value
        // because Build fields do not change at run time.
        deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + Build.VERSION.SDK_INT;
    }

    public static String getDeviceFingerprint(Context context) {
        try {
            // SHA-256 yields 32 bytes, so the result is always 64 lowercase hex characters.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((deviceInfo + "|" + IdentityUtils.getDeviceId()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or a null operator name both give an empty string.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a display 1080 pixels wide and 2340 high gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getWifiSsid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // The SSID is returned as the platform reports it, which can include surrounding
            // quotes.
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports "NONE"; any connected type
        // other than Wi-Fi, ethernet included, reports "MOBILE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
