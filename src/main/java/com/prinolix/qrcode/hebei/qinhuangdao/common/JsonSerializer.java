/*
 * Serializes any object to a JSON string through one shared Gson instance.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

import com.google.gson.Gson;

/**
 * 对象转JSON
 */
public class JsonSerializer {
    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
