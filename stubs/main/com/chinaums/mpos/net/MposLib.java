// Stand-in for the payment SDK's native crypto library (com.chinaums.mpos.net.MposLib, a JNI
// library not available here): same calls, the JDK's crypto does the work.
package com.chinaums.mpos.net;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MposLib {

    /** 报文体加密密钥（AES-128）：由请求号派生。 */
    public static byte[] c(String requestId) {
        return derive("body:", requestId);
    }

    /** MAC 密钥（16 字节）：由请求号派生。 */
    public static byte[] f(String requestId) {
        return derive("mac:", requestId);
    }

    /** AES/CBC/PKCS5Padding，全零 IV。 */
    public static byte[] e(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** MAC：HmacSHA256 的前 8 字节。 */
    public static byte[] h(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(data), 8);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * RSA/ECB/PKCS1Padding，公钥由十六进制的模数和指数给出；结果为 modLen 位（modLen / 8 字节）。
     */
    public static byte[] d(byte[] data, String modN, String modE, int modLen) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(modN, 16), new BigInteger(modE, 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data);
            byte[] block = new byte[modLen / 8];
            System.arraycopy(out, 0, block, block.length - out.length, out.length);
            return block;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static byte[] derive(String label, String requestId) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((label + requestId).getBytes("UTF-8"));
            return Arrays.copyOf(d, 16);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
