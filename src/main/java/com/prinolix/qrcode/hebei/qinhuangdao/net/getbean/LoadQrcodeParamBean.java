/*
 * Mirrors the saved city parameter JSON returned by AppConfigManager.getQrcodeParamBean;
 * cityQrParamConfig stays null when the JSON lacks it, which applyConfig checks.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import java.util.List;

/**
 * 城市二维码参数
 */
public class LoadQrcodeParamBean {
    private CityQrParamConfigBean cityQrParamConfig;

    public CityQrParamConfigBean getCityQrParamConfig() {
        return cityQrParamConfig;
    }

    public static class CityQrParamConfigBean {
        private String paramVersion;// 参数版本号
        private String qrPayType;// 二维码支付类型
        private List<PayWayBean> payWay;// 支付方式
        /**
         * Kept as a String, so it must be parsed before comparing with a numeric balance.
         */
        private String allowLowestAmt;// 允许的最低余额（分）
        /**
         * Example: "1000&2000&5000" splits into 10, 20 and 50 yuan.
         */
        private String cardAmount;// 云卡充值金额（分，以&分隔）
        /**
         * Holds JSON text that is parsed a second time into AdConfigBean.
         */
        private String validFunction;// 功能开关配置JSON

        public String getParamVersion() {
            return paramVersion;
        }

        public String getQrPayType() {
            return qrPayType;
        }

        public List<PayWayBean> getPayWay() {
            return payWay;
        }

        public String getAllowLowestAmt() {
            return allowLowestAmt;
        }

        public String getCardAmount() {
            return cardAmount;
        }

        public String getValidFunction() {
            return validFunction;
        }

        public static class PayWayBean {
            /**
             * payWayType is what marks an entry as a prepay way.
             */
            private String payWayType;
            private String payWayCode;
            private String payWayName;

            public String getPayWayType() {
                return payWayType;
            }

            public String getPayWayCode() {
                return payWayCode;
            }

            public String getPayWayName() {
                return payWayName;
            }
        }
    }
}
