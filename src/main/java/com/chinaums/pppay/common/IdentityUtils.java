/*
 * Produces identifiers for requests: a cached per-device hash, random hex nonces, and a test-mode
 * flag read from Environment.current. It also holds a local IP string that callers set. md5Hex and
 * toHex are shared helpers that render digests as lowercase two-digit hex, so an MD5 always gives
 * 32 characters.
 */
package com.chinaums.pppay.common;

import android.os.Build;
import android.provider.Settings;

import com.chinaums.pppay.Environment;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * 设备标识、随机数、测试模式与本机 IP。
 */
public final class IdentityUtils {

    /**
     * Computed on first use under the class lock and reused for the rest of the process.
     */
    private static String deviceId;
    private static String localIp = "";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 32 位十六进制：ANDROID_ID 与机型的 MD5。
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID becomes the text "null" through concatenation, so a hash is still
            // produced.
            deviceId = md5Hex(androidId + "|" + Build.MODEL);
        }
        return deviceId;
    }

    public static String generateNonce() {
        // 16 random bytes give a 32-character hex nonce.
        byte[] b = new byte[16];
        random.nextBytes(b);
        return toHex(b);
    }

    public static boolean isTestMode() {
        return Environment.current == Environment.TEST;
    }

    public static void setLocalIp(String ip) {
        localIp = ip;
    }

    static String md5Hex(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xff stops negative bytes from sign-extending; for example, byte -1
            // formats as "ff".
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
