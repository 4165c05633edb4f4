/*
 * Order response whose nested payParam holds the seven string fields a WeChat payment request
 * needs, read through getters only.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity;

/**
 * 统一下单应答（微信 20）：payParam 为微信 PayReq 的字段
 */
public class WeichatBean {
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public static class PayParamBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Named packageValue because package is a Java keyword.
         */
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        /**
         * The signature covers the other fields, so all of them must be passed on unchanged.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
