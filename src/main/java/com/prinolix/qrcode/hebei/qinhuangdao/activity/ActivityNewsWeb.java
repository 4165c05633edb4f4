/*
 * Shows one web page under the standard title bar, with both the title and the URL read from the
 * launching intent's extras. The WebViewClient is set before loadUrl so navigation from the first
 * page stays inside this WebView.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;

/**
 * 网页：标题取 webtitle，地址取 weburl
 */
public class ActivityNewsWeb extends NormalTitleActivity {
    private WebView webView;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_news_web);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        webView = findViewById(R.id.wv_news_web);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getIntent().getStringExtra("webtitle"));
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }
}
