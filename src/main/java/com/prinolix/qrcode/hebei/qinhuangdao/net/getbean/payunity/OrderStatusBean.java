/*
 * Holds one status code string; compare it with equals.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity;

/**
 * 订单查询应答：orderStatus 为 01 表示已支付
 */
public class OrderStatusBean {
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }
}
