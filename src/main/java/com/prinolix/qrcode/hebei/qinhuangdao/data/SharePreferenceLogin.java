/*
 * Persists login state, phone, uid and token in the private "login" preferences file; getters
 * return false or an empty string until the matching save runs, and clear wipes every key in that
 * file at once.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息存储：登录状态、手机号、uid、token
 */
public class SharePreferenceLogin {
    private SharedPreferences sp;

    public SharePreferenceLogin(Context context) {
        sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() {
        return sp.getBoolean("loginStatus", false);
    }

    public void saveLoginStatus(boolean status) {
        // commit writes synchronously on the calling thread, and its success result is ignored;
        // each save is its own commit, so several fields are never updated together as one step.
        sp.edit().putBoolean("loginStatus", status).commit();
    }

    public String getLoginPhone() {
        return sp.getString("loginPhone", "");
    }

    public void saveLoginPhone(String phone) {
        sp.edit().putString("loginPhone", phone).commit();
    }

    public String getUid() {
        return sp.getString("uid", "");
    }

    public void saveUid(String uid) {
        sp.edit().putString("uid", uid).commit();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void saveToken(String token) {
        sp.edit().putString("token", token).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
