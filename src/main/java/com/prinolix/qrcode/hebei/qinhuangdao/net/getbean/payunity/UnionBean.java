/*
 * Same outer shape as AlipayBean and WeichatBean, differing only in the nested payParam, which
 * holds the single tn string.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity;

/**
 * 统一下单应答（银联 21/24）：payParam.tn 交给银联控件
 */
public class UnionBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String tn;

        public String getTn() {
            return tn;
        }
    }
}
