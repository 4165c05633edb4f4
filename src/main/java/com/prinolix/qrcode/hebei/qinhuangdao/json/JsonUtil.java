/*
 * Converts server JSON text into objects: Gson maps whole payloads onto bean classes, and org.json
 * pulls out the three standard response fields. Every method returns null instead of throwing when
 * parsing fails, so callers must check for null.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.json;

import com.google.gson.Gson;

import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static Gson gson = new Gson();


    /**
     * 按 object 的类型解析，失败返回 null
     */
    public static Object fromJson(String jsonSource, Object object) {
        Object result = null;
        try {
            // Only the runtime class of object is used, so its field values are ignored and a new
            // instance comes back. A null object fails inside the try and also yields null.
            result = gson.fromJson(jsonSource, object.getClass());
        } catch (Exception e) {
        }
        return result;

    }


    /**
     * @param data
     *         服务端返回的Json串
     * @return stringArrayList 依次为 respCode、respMsg、data，解析失败返回 null
     */
    public static ArrayList<String> parseRespFields(String data) {
        JSONObject json;
        ArrayList<String> stringArrayList = new ArrayList<>();
        try {
            json = new JSONObject(data);
            // The order is fixed, with index 0 respCode, 1 respMsg and 2 data. A missing key
            // throws JSONException, and any fields already added are discarded.
            stringArrayList.add(json.getString("respCode"));
            stringArrayList.add(json.getString("respMsg"));
            stringArrayList.add(json.getString("data"));
            return stringArrayList;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 解析为指定类型，失败返回 null
     *
     * @param resultJsonStr
     * @param classT
     * @param <T>
     * @return
     */
    public static <T> T parseBean(String resultJsonStr, Class<T> classT) {
        T t = null;
        try {
            t = gson.fromJson(resultJsonStr, classT);
        } catch (Exception e) {
            Logger.logMessage("转换失败，查看字段是否匹配:" + e);
        }
        return t;
    }
}
