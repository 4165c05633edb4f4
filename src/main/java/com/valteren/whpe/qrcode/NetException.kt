package com.valteren.whpe.qrcode

/**
 * 网络请求失败，message 为给用户看的说明
 */
class NetException(message: String) : Exception(message)
