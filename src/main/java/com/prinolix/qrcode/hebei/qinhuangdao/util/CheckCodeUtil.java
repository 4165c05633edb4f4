/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 uppercase hex digits; any exception,
 * including one from a null source, yields an empty string.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import java.security.MessageDigest;

/**
 * 请求校验串：MD5 大写十六进制
 */
public class CheckCodeUtil {

    public static String checkCode(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
