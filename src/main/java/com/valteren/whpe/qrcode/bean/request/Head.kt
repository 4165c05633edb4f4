/*
 * Every field is a string, including the time; only cmdType is written by the client, and the
 * caller fills in the rest.
 */
package com.valteren.whpe.qrcode.bean.request

/**
 * 请求头；cmdType 由 QrcodeRequest 按接口填写
 */
class Head {
    var cmdType: String? = ""
    var appId: String? = ""
    var appVersion: String? = ""
    var cityCode: String? = ""
    var cityQrParamVersion: String? = ""
    var currentTime: String? = ""
    var uid: String? = ""
    var token: String? = ""
}
