/*
 * Shows short toasts, either with a caller's context or, through the one-argument form, with the
 * application instance; every form ends in show.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

import android.content.Context;
import android.widget.Toast;

import com.prinolix.qrcode.hebei.qinhuangdao.GYDZApplication;

/**
 * 短提示
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Needs no Activity, so code that holds no context can still show a message.
     */
    public static void showToast(String msg) {
        show(GYDZApplication.getInstance(), msg);
    }
}
