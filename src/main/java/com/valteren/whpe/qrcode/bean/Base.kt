/*
 * Base for request beans, holding signing key strings and a shared Gson instance that Gson
 * serialization leaves out because they are marked transient.
 */
package com.valteren.whpe.qrcode.bean

import com.google.gson.Gson
import com.google.gson.JsonObject

abstract class Base {
    @Transient
    protected val priKey = "YOUR_RSA_PRIVATE_KEY"

    @Transient
    protected val puKey = ""

    @Transient
    protected val mGson = Gson()

    /**
     * Flattens an object to sorted key&value text with no separator between pairs, recursing into
     * nested objects: {"b":"2","a":"1"} gives a&1b&2; a value that asString rejects is logged and
     * its key is left behind.
     */
    private fun jsonObject2KeyValue(jsonObject: JsonObject): String {
        val sortedKeys = jsonObject.keySet().sorted()

        val buffer = StringBuilder()
        for (key in sortedKeys) {
            try {
                buffer.append(key)
                buffer.append("&")

                if (jsonObject[key].isJsonObject) {
                    val value = jsonObject[key].asJsonObject
                    buffer.append(jsonObject2KeyValue(value))
                } else {
                    buffer.append(jsonObject[key].asString)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return buffer.toString()
    }
}
