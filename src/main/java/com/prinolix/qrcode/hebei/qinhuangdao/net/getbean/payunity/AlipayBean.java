/*
 * Read-only order response holding a merchant order number and a nested payParam with one order
 * string; both are null when absent.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity;

/**
 * 统一下单应答（支付宝 22）：payParam.orderStr 交给支付宝
 */
public class AlipayBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
