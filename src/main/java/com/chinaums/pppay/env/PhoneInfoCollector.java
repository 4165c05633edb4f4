/*
 * Returns IMEI, IMSI and Wi-Fi MAC strings for risk data, each looked up fresh through a system
 * service obtained from AppContext. Every getter catches any exception, including a
 * SecurityException from a missing permission, and returns an empty string. nonNull maps a null
 * result to the same empty string, so callers never receive null.
 */
package com.chinaums.pppay.env;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.chinaums.pppay.common.AppContext;

/**
 * 风控信息：IMEI、IMSI、WiFi MAC。无权限或取不到时为 ""。
 */
public final class PhoneInfoCollector {

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMac() {
        try {
            WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
