/*
 * Builds length-framed packets. concat copies the parts in order into one array, prefixLength puts
 * the data length in front as four big-endian bytes, and readLength decodes such a header back to
 * an int.
 */
package com.chinaums.pppay.util;

/**
 * 报文字节工具：拼接、4 字节大端长度前缀。
 */
public final class ByteUtils {

    public static byte[] concat(byte[][] parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, pos, p.length);
            pos += p.length;
        }
        return out;
    }

    public static byte[] prefixLength(byte[] data) {
        int n = data.length;
        // Example: 300 bytes of data gives the header bytes 00 00 01 2C.
        return concat(new byte[][] { new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n }, data });
    }

    public static int readLength(byte[] head) {
        return ((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
    }
}
