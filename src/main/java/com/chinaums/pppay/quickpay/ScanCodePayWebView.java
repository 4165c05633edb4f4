/*
 * WebView subclass that only adds a public payResultNotifier field, which stays null until other
 * code assigns it.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.webkit.WebView;

/**
 * 扫码支付的网页；payResultNotifier 由 FastPayBridge.payWithFastPay 设置，把支付结果交回网页。
 */
public class ScanCodePayWebView extends WebView {

    public PayResultNotifier payResultNotifier;

    public ScanCodePayWebView(Context context) {
        super(context);
    }
}
