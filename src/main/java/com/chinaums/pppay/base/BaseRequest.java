/*
 * Base class for outgoing request messages. Each subclass supplies a transaction code, and toJson
 * has Gson serialize the public fields of the concrete object. The constructor sets a fresh nonce
 * and a device fingerprint when the object is created, so every request carries them without
 * further calls. buildRiskInfo is separate from toJson: it builds a JSON map of device, network
 * and location details around an IP address passed in by the caller.
 */
package com.chinaums.pppay.base;

import com.chinaums.pppay.ResourceIds;
import com.chinaums.pppay.common.AppContext;
import com.chinaums.pppay.env.DeviceSensors;
import com.chinaums.pppay.common.IdentityUtils;
import com.chinaums.pppay.env.PhoneInfoCollector;
import com.chinaums.pppay.util.AmountUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Transient, so Gson leaves it out of the serialized body. It holds the string last produced
     * by toJson.
     */
    public transient String json;

    /**
     * Gson also skips static fields, so this shared serializer never appears in the output.
     */
    private static Gson gson = new Gson();

    public String version = "3.0.4";

    public String deviceFingerprint;

    public String nonce;

    public String sessionToken;

    public BaseRequest(){
        // Each instance gets its own nonce. Sending the same object twice reuses that nonce.
        nonce = IdentityUtils.generateNonce();
        PhoneInfoCollector.getImei();
        DeviceSensors.getLongitude();
        DeviceSensors.getLatitude();
        DeviceSensors.getSourceLocation();
        AmountUtils.collectDeviceInfo();
        deviceFingerprint = AmountUtils.getDeviceFingerprint(AppContext.getContext());
    }

    public abstract String getTransactionCode();


    /**
     * Serializes the subclass's public fields too, then caches the result in json before returning
     * it.
     */
    public String toJson() {
        json = gson.toJson(this);
        return json;
    }

    /**
     * Resource ids for tip messages. By default there is one entry, the connect-internet resource.
     */
    public int[] getTipResIds() {
        return new int[]{ResourceIds.connect_internet};
    }

    public boolean isCheckRequired() {
        return true;
    }

    /**
     * The ip argument is stored exactly as given, including null. The map is serialized with the
     * same static Gson instance.
     */
    public String buildRiskInfo(String ip) {
        Map map = new HashMap();
        map.put("imei", PhoneInfoCollector.getImei());
        map.put("imsi", PhoneInfoCollector.getImsi());
        map.put("wifimac", PhoneInfoCollector.getWifiMac());

        map.put("ip", ip);

        map.put("riskDevModel", AmountUtils.getDeviceModel());
        map.put("riskDevVerdor", AmountUtils.getDeviceVendor());

        map.put("riskNetOperator", AmountUtils.getNetworkOperator(AppContext.getContext()));
        map.put("riskResolution", AmountUtils.getScreenResolution(AppContext.getContext()));
        // Removes every double-quote character from the SSID before it goes into the map.
        map.put("riskWifiSsid", AmountUtils.getWifiSsid(AppContext.getContext()).replace("\"", ""));
        map.put("riskNetStatus", AmountUtils.getNetworkStatus(AppContext.getContext()));

        map.put("sourceLocation", DeviceSensors.getSourceLocation());
        return gson.toJson(map);
    }

}
