/*
 * Reads a JSON string value and returns empty text for keys that are absent or JSON null; other
 * values come back through JSONObject.getString's conversion.
 */
package com.chinaums.pppay.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * 缺少或为 null 的键给 ""。
     */
    public static String getString(JSONObject json, String key) throws JSONException {
        if (!json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.getString(key);
    }
}
