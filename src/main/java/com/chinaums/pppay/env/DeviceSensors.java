/*
 * Reads the last known location from the network provider and formats its coordinates as strings
 * for risk data. Each getter queries LocationManager again, so calling getLongitude and then
 * getLatitude may return values from different fixes. Any exception, such as a missing permission,
 * gives null and so an empty string.
 */
package com.chinaums.pppay.env;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.chinaums.pppay.common.AppContext;

/**
 * 风控信息：最近一次已知位置（经度、纬度、"经度,纬度"）。无权限或无定位时为 ""。
 */
public final class DeviceSensors {

    private static Location lastLocation() {
        try {
            LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLongitude() {
        Location l = lastLocation();
        return l == null ? "" : String.valueOf(l.getLongitude());
    }

    public static String getLatitude() {
        Location l = lastLocation();
        return l == null ? "" : String.valueOf(l.getLatitude());
    }

    public static String getSourceLocation() {
        Location l = lastLocation();
        return l == null ? "" : l.getLongitude() + "," + l.getLatitude();
    }
}
