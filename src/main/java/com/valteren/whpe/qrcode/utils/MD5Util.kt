/*
 * Computes MD5 digests with the JDK MessageDigest and renders bytes as uppercase hex, two
 * characters per byte. The String overload encodes the text with the platform default charset,
 * hashes it, then passes the digest through byteArrayToHexString.
 */
package com.valteren.whpe.qrcode.utils

import java.security.MessageDigest

class MD5Util {
    private val hexDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")

    /**
     * Adding 256 maps a negative signed byte into 0..255. For example, -1 becomes 255, giving d1 =
     * 15 and d2 = 15, so the result is "FF".
     */
    private fun byteToHexString(byte: Byte): String {
        var n = byte.toInt()
        if (n < 0)
            n += 256
        val d1 = n / 16
        val d2 = n % 16
        return hexDigits[d1] + hexDigits[d2]
    }

    /**
     * Output is always twice as long as the input array, and an empty array gives an empty string.
     */
    fun byteArrayToHexString(b: ByteArray): String {
        var resultSb = StringBuffer()
        for (item in b) {
            resultSb.append(byteToHexString(item))
        }
        return resultSb.toString()
    }

    // digest
    fun md5Digest(src: ByteArray): ByteArray =
        MessageDigest.getInstance("MD5").digest(src)


    /**
     * 计算字符串的MD5摘要，返回大写16进制字符串
     */
    fun md5Digest(src: String): String =
        byteArrayToHexString(md5Digest(src.toByteArray()))

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            MD5Util().md5Digest("body={\"h5_info\":\"{\\\"app_name\\\":\\\"王者荣耀\\\",\\\"package_name\\\":\\\"com.tencent.tmgp.sgame\\\",\\\"type\\\":\\\"Android\\\"}\"}&channelid=616161616161619&merid=W00000000000866&notifyurl=http://www.baidu.com&opt=wxPreOrder&termid=W0001024&tradeamt=1&tradetrace=GW9DE5FCBF80B6330BE531D020780CCD5D&tradetype=H5&key=YOUR_MD5_KEY")
        }
    }
}
