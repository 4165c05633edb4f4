package com.chinaums.pppay.s;

/**
 * 银联商务支付宝支付结果回调
 */
public interface b_2 {
    void a(String resultCode, String merchantOrderId);
}
