package com.valteren.whpe.qrcode.utils.extension

import com.valteren.whpe.qrcode.utils.numberFormat

/**
 * 将16进制的ascii转换为文本，长度为奇数时返回空字符串
 */
fun String.ascii2Str(): String =
    if (this.length % 2 != 0) "" else String(numberFormat.HexToByteArr(this))

/**
 * 按指定长度拆分，长度不是len的倍数时先用"0"补齐
 */
fun String.splitByLen(len: Int): ArrayList<String> {
    val list = arrayListOf<String>()
    var myStr = this
    if (myStr.length % len != 0)
        // The target length rounds up to the next multiple of len. For length 5 and len 2 it is 2
        // - 1 + 5 = 6, giving three chunks.
        myStr = numberFormat.toWantLengthR(myStr, (len - myStr.length % len + myStr.length), "0")
    for (index in 0 until myStr.length / len) {
        list.add(myStr.substring(index * len, (index + 1) * len))
    }
    return list
}

/**
 * 按字节位置截取16进制字符串
 * startByte:开始截取的字节位置，从0开始
 * endByte:结束截取的字节位置（不含）
 */
fun String.subByte(startByte: Int, endByte: Int): String {
    if (this.length % 2 != 0)
        throw IllegalArgumentException("only support even length")
    if (startByte > this.toByteArray().size / 2)
        throw IllegalArgumentException("startByte out of range")
    // For hex text, size / 2 is the byte count, so "A1B2C3".subByte(1, 2) gives "B2", while an
    // endByte of 3 or more returns the tail "B2C3".
    if (endByte < this.toByteArray().size/2)
        return this.substring(startByte*2, endByte*2)
    return this.substring(startByte*2)
}

// 将每个字符转换为\u加16进制码的形式
fun String.toUnicode(): String {
    val buf = StringBuffer()
    for (element in this) {
        buf.append("\\u" + Integer.toHexString(element.code))
    }
    return buf.toString()
}

// 将\u加16进制码形式的字符串还原为文本
fun String.unicodeToString(): String {
    val buf = StringBuffer()
    val words = this.split("\\u")
    for (i in 1 until words.size) {
        buf.append(Integer.parseInt(words[i], 16).toChar())
    }
    return buf.toString()
}
