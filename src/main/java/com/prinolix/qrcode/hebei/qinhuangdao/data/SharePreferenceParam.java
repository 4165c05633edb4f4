/*
 * Keeps the raw city parameter JSON string and a loaded flag in the private "param" file;
 * AppConfigManager reads getParamInfos back and parses it, so a never-saved file yields an empty
 * string there.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 城市二维码参数存储：参数JSON与是否已加载
 */
public class SharePreferenceParam {
    private SharedPreferences sp;

    public SharePreferenceParam(Context context) {
        sp = context.getSharedPreferences("param", Context.MODE_PRIVATE);
    }

    public boolean getParamStatus() {
        return sp.getBoolean("paramStatus", false);
    }

    public void saveParamStatus(boolean status) {
        sp.edit().putBoolean("paramStatus", status).commit();
    }

    public String getParamInfos() {
        return sp.getString("paramInfos", "");
    }

    public void saveParamInfos(String infos) {
        // The string is stored as given; nothing checks here that it is valid JSON.
        sp.edit().putString("paramInfos", infos).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
