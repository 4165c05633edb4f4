/*
 * Builds a framed request: a fixed-width text head of protocol version, service code and device
 * id, then the encrypted body with its length and a MAC, then a length-prefixed key block, all
 * inside an outer length prefix. In test mode the keys come from KeyManager test values; otherwise
 * they are derived from requestId and stored.
 */
package com.chinaums.pppay.net;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.common.ConfigManager;
import com.chinaums.pppay.common.IdentityUtils;
import com.chinaums.pppay.common.KeyManager;
import com.chinaums.pppay.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 打包请求消息。
 */
public final class MessagePacker {

    /**
     * Fits data to exactly length characters: null becomes all spaces, longer text is cut and
     * shorter text is right-padded; for example "1.0" at length 4 gives "1.0 ".
     */
    private static String padRight(String data, final int length) {
        if (data == null) {
            return repeat(" ", length);
        }

        if (data.length() > length) {
            data = data.substring(0, length);
        } else if (data.length() < length) {
            data += repeat(" ", length - data.length());
        }
        return data;
    }

    public static byte[] buildRequest(final byte[] buffer, final String serviceCode, final String requestId)
            throws UnsupportedEncodingException {
        final byte[] transactionHead;

        final String version = ConfigManager.get("front.protocol.version");
        final String deviceId = IdentityUtils.getDeviceId();
        final StringBuffer stringBuffer = new StringBuffer();
        // The head is always 4 + 8 + 32 = 44 characters, and getBytes() encodes it with the
        // platform default charset.
        stringBuffer.append(padRight(version, 4)).append(padRight(serviceCode, 8)).append(padRight(deviceId, 32));

        transactionHead = stringBuffer.toString().getBytes();

        final byte[] key1;
        final byte[] key2;

        // 加密请求数据区
        if (IdentityUtils.isTestMode()) {
            key1 = KeyManager.getTestKey1();
            key2 = KeyManager.getTestKey2();
        } else {
            // Outside test mode both keys depend on requestId, so the same requestId must be
            // passed for the key block built below.
            key1 = MposLib.c(requestId);
            key2 = MposLib.f(requestId);
            KeyManager.storeKeys(key1, key2);
        }

        final byte[] messageBody;
        // An empty buffer skips encryption and leaves both the body and the MAC empty.
        if (buffer.length != 0) {
            messageBody = MposLib.e(buffer, key1);
        } else {
            messageBody = new byte[0];
        }

        // 计算MAC
        final byte[] mac;
        final byte[] data = new byte[1024];
        // Bodies over 1024 bytes are MACed on their first 1024 bytes only: a 3000-byte body fills
        // data with bytes 0 to 1023, while a body of exactly 1024 bytes takes the next branch and
        // is MACed whole.
        if (messageBody.length > data.length) {
            ByteBuffer.wrap(messageBody).get(data);
            mac = MposLib.h(data, key2);
        } else if (messageBody.length != 0) {
            mac = MposLib.h(messageBody, key2);
        } else {
            mac = new byte[0];
        }

        final byte[] message = ByteUtils.concat(new byte[][] { transactionHead,
                ByteUtils.concat(new byte[][] { ByteUtils.prefixLength(messageBody), mac.length != 0 ? mac : new byte[0] }) });

        final byte[] keyBlock;
        if (IdentityUtils.isTestMode()) {
            keyBlock = new byte[0];
        } else {
            // Test mode sends an empty key block; otherwise the UTF-8 bytes of requestId are
            // processed with the configured n, e and modulus length, and a non-numeric
            // front.mod.len throws NumberFormatException.
            final String modN = ConfigManager.get("front.n.cer");
            final String modE = ConfigManager.get("front.e.cer");
            keyBlock = MposLib.d(requestId.getBytes("UTF-8"), modN, modE,
                    Integer.parseInt(ConfigManager.get("front.mod.len")));
        }

        // 全部的message，其中包括了通讯包头和消息体两部分
        return ByteUtils.prefixLength(ByteUtils.concat(new byte[][] { message, ByteUtils.prefixLength(keyBlock) }));
    }

    private static String repeat(final String string, int count) {
        final StringBuffer stringBuffer = new StringBuffer(string.length() * count);
        while (count-- > 0) {
            stringBuffer.append(string);
        }
        return stringBuffer.toString();
    }
}
