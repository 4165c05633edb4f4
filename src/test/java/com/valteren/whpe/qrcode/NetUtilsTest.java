/*
 * Checks MD5Util's uppercase hex digests, the hex and unicode string helpers in StringExtKt, and
 * that RSASecurityServerUtil.sign returns "" for the key text "YOUR_RSA_PRIVATE_KEY".
 */
package com.valteren.whpe.qrcode;

import static org.junit.Assert.assertEquals;

import com.valteren.whpe.qrcode.utils.MD5Util;
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil;
import com.valteren.whpe.qrcode.utils.extension.StringExtKt;

import org.junit.Test;

import java.util.Arrays;

/**
 * MD5Util、StringExt 的字符串工具、占位私钥签名
 */
public class NetUtilsTest {

    @Test
    public void md5() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", new MD5Util().md5Digest("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", new MD5Util().md5Digest(""));
        // Signed bytes print as unsigned uppercase hex, two digits each: -1 gives FF, -128 gives
        // 80.
        assertEquals("00FF7F80", new MD5Util().byteArrayToHexString(new byte[]{0, -1, 127, -128}));
    }

    @Test
    public void stringExt() {
        // Each pair of hex digits is one character code: 41 gives A, 42 gives B, 31 gives 1. An
        // odd length yields "".
        assertEquals("AB1", StringExtKt.ascii2Str("414231"));
        assertEquals("", StringExtKt.ascii2Str("414"));
        // The last piece is padded with 0 up to the full length, so "5" becomes "5000".
        assertEquals(Arrays.asList("1234", "5000"), StringExtKt.splitByLen("12345", 4));
        assertEquals(Arrays.asList("12", "34"), StringExtKt.splitByLen("1234", 2));
        // Indices count hex bytes of two digits each, end exclusive: bytes 1 to 2 of A1 B2 C3 give
        // B2, and 1 to 3 give B2C3.
        assertEquals("B2", StringExtKt.subByte("A1B2C3", 1, 2));
        assertEquals("B2C3", StringExtKt.subByte("A1B2C3", 1, 3));
        assertEquals("\\u4e58\\u8f66\\u41", StringExtKt.toUnicode("乘车A"));
        assertEquals("乘车A", StringExtKt.unicodeToString("\\u4e58\\u8f66\\u41"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void subByteOddLength() {
        StringExtKt.subByte("A1B", 0, 1);
    }

    @Test
    public void placeholderKeyGivesEmptySign() {
        assertEquals("", RSASecurityServerUtil.sign("data={}", "YOUR_RSA_PRIVATE_KEY"));
    }
}
