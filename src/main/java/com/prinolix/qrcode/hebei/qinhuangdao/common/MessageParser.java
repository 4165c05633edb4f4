/*
 * Replaces an empty server message, or the literal text "null", with a fixed fallback prompt; any
 * other message passes through unchanged.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

import android.text.TextUtils;

/**
 * 服务端提示信息处理：空信息给出默认提示
 */
public class MessageParser {

    public static String parseMessage(String msg) {
        if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
            return "请求异常，请稍后再试";
        }
        return msg;
    }
}
