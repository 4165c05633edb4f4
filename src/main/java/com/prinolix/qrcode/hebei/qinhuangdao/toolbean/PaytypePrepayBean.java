/*
 * Plain mutable holder of a pay way code and display name, filled through setters; both fields
 * stay null until set.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.toolbean;

/**
 * 预付费支付方式（参数中 payWayType 为 prepay 的一项）
 */
public class PaytypePrepayBean {
    private String payWayCode;
    private String payWayName;

    public String getPayWayCode() {
        return payWayCode;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }
}
