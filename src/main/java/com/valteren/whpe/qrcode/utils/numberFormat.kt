/*
 * Small hex-conversion and padding helpers.
 */
package com.valteren.whpe.qrcode.utils

object numberFormat {

    /**
     * 16进制字符串转字节数组，每两个字符一个字节
     */
    @JvmStatic
    fun HexToByteArr(inHex: String): ByteArray {
        val len = inHex.length / 2
        val result = ByteArray(len)
        for (i in 0 until len) {
            // An odd-length input drops its last character: "ABC" gives one byte, from "AB". "FF"
            // becomes -1 as a signed byte, and a non-hex pair throws NumberFormatException.
            result[i] = inHex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return result
    }

    /**
     * 在右边用 fill 补齐到 len 位；已够长时原样返回
     */
    @JvmStatic
    fun toWantLengthR(str: String, len: Int, fill: String): String {
        val sb = StringBuilder(str)
        while (sb.length < len) {
            // Whole fill strings are appended, so "12", 5, "00" gives "120000".
            sb.append(fill)
        }
        return sb.toString()
    }
}
