/*
 * Request envelope of head, data and sign fields, signed by serializing data and head with Gson
 * and passing the result to RSASecurityServerUtil.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.Base
import com.valteren.whpe.qrcode.utils.RSASecurityServerUtil

class Request : Base() {

    var head = Head()
    var data = JsonObject()
    var sign = ""

    fun generateSign(thePriKey : String) : String {
        // The signed input is data=<json>&head=<json>, so any change to how these fields serialize
        // changes the signature.
        return RSASecurityServerUtil.sign("data=" + mGson.toJson(data) + "&head=" + mGson.toJson(head), thePriKey)
    }

    fun generateFileNameSign(fileName: String) : String {
        return RSASecurityServerUtil.sign("fileName=" + fileName, priKey)
    }

    companion object {
        @JvmStatic
        fun main(args : Array<String>) {
            // Signs a fixed sample string with the inherited key and discards the result.
            RSASecurityServerUtil.sign("data={\"selectType\":\"withhold\",\"selectPram\":\"1052150034340069452\",\"selectPramType\":\"merchantOrderNo\"}&head={\"cmdType\":\"queryOrder\",\"cityCode\":\"57\",\"merchantName\":\"MTDP\",\"currentTime\":\"20181016190300\"}", Request().priKey)
        }
    }

}
