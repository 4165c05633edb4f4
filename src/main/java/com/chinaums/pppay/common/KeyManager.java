/*
 * Supplies message keys. The test keys are derived afresh on every call by passing the fixed test
 * request id to MposLib.c and MposLib.f, while storeKeys keeps the latest pair under the class
 * lock.
 */
package com.chinaums.pppay.common;

import com.chinaums.mpos.net.MposLib;

/**
 * 报文密钥：测试模式用测试密钥（全零请求号派生），正式模式保存每次由请求号派生的两把密钥。
 */
public final class KeyManager {

    private static final String TEST_REQUEST_ID = "00000000000000000000000000000000";

    private static byte[] key1;
    private static byte[] key2;

    public static byte[] getTestKey1() {
        return MposLib.c(TEST_REQUEST_ID);
    }

    public static byte[] getTestKey2() {
        return MposLib.f(TEST_REQUEST_ID);
    }

    public static synchronized void storeKeys(byte[] k1, byte[] k2) {
        key1 = k1;
        key2 = k2;
    }
}
