/*
 * Read-only account status holder with getters only.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import java.util.List;

/**
 * 二维码账户状态：余额单位为分，cardStatus "3" 欠费、"4" 押金未交
 */
public class QrcodeStatusBean {
    private String qrCardNo;
    private String platformUserId;
    /**
     * Kept as a String, so compare it with equals, not ==.
     */
    private String cardStatus;
    /**
     * A long in fen: 1550 is 15.50 yuan.
     */
    private long balance;
    /**
     * Lists the pay ways bound to the account, identified by code.
     */
    private List<BindWayBean> bindWay;

    public String getQrCardNo() {
        return qrCardNo;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public long getBalance() {
        return balance;
    }

    public List<BindWayBean> getBindWay() {
        return bindWay;
    }

    public static class BindWayBean {
        private String payWayCode;

        public String getPayWayCode() {
            return payWayCode;
        }
    }
}
