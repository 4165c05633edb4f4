/*
 * data stays an untyped Gson JsonElement, so the caller must convert it a second time.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import com.google.gson.JsonElement;

/**
 * 退款记录应答外层：data 内为 RefundRecordsListBean
 */
public class RefundRecordDataBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
