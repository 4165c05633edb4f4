/*
 * Hosts the scan-pay page. It copies bundleName and callerAppName from the intent into static
 * fields, enables JavaScript, exposes a FastPayBridge under the name "ppplugin", then loads the
 * url extra. The static fields outlive the activity and are read elsewhere; for example,
 * QuickPayService uses bundleName to address its broadcast.
 */
package com.chinaums.pppay.quickpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 承载扫码支付网页的页面：网页经 "ppplugin" 对象调用 FastPayBridge。
 * extras：url（网页地址）、bundleName、callerAppName（发起方，随支付参数带给支付页）。
 */
public class ScanCodePayWebViewActivity extends Activity {

    public static String bundleName = "";
    public static String callerAppName = "";

    public ScanCodePayWebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent extras keep the previous values, so a launch without bundleName reuses the last
        // caller's package.
        if (getIntent().getStringExtra("bundleName") != null) {
            bundleName = getIntent().getStringExtra("bundleName");
        }
        if (getIntent().getStringExtra("callerAppName") != null) {
            callerAppName = getIntent().getStringExtra("callerAppName");
        }
        webView = new ScanCodePayWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(FastPayBridge.create(this, new Handler(), webView), "ppplugin");
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
