/*
 * Carries a payment order result: a card number, a merchant order number and a nested PayParamBean
 * whose only field is a QR code string.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

public class UnionAlipayBean {

    private String cardNo;
    private String merchantOderNo;
    private PayParamBean payParam;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMerchantOderNo() {
        return merchantOderNo;
    }

    public void setMerchantOderNo(String merchantOderNo) {
        this.merchantOderNo = merchantOderNo;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public void setPayParam(PayParamBean payParam) {
        this.payParam = payParam;
    }

    /**
     * Nested payload kept as its own object so the payParam value maps onto it field by field,
     * exposing just qrCode.
     */
    public static class PayParamBean {

        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
