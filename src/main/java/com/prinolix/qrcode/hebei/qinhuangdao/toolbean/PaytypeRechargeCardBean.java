/*
 * Same shape as PaytypePrepayBean, kept as a separate type: a code and name, each null until set.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.toolbean;

/**
 * 云卡充值的支付方式
 */
public class PaytypeRechargeCardBean {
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
