/*
 * Callback that receives a result code and the merchant order id of one payment.
 */
package com.chinaums.pppay.unify;

/**
 * 银联商务支付宝支付结果回调
 */
public interface UnifyPayResultListener {
    void onPayResult(String resultCode, String merchantOrderId);
}
