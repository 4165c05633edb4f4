/*
 * Shows one news, advertisement or help item, fetched by content id, either as a picture in an
 * ImageView or in a ProgressWebView. The screen title and content id come from the launching
 * Intent, and the title also decides which request runs: a help-page banner query or a news detail
 * query. Both replies go through the same dispatch on content type: IMAGE loads the picture, URL
 * loads a web page, and HTML is converted by RichText2Html and then rendered inline. The web
 * settings are applied before either request starts, so content loads with them already in place.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.utils.RichText2Html;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.HomeBannerPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.NewsDetailPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.view.ProgressWebView;

/**
 * Serves as its own NewsDetailCallback, so the news detail reply arrives through showNewsContent
 * or showNewsError.
 */
public class ActivityNewsAndAdvertiseWeb extends NormalTitleActivity implements NewsDetailPresenter.NewsDetailCallback {
    private ProgressWebView webView;
    private TextView titleView;
    private ImageView imageView;
    private String title;
    private String contentId;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // The title is read here, before the views exist, because onCreateInitView uses it both
        // for the header text and to pick the request.
        title = getIntent().getExtras().getString("title");
        contentId = getIntent().getExtras().getString("contentid");
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_truenewsweb);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        webView = (ProgressWebView) findViewById(R.id.wv);
        titleView = (TextView) findViewById(R.id.tv_title);
        imageView = (ImageView) findViewById(R.id.iv_info);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        initWebSettings();
        // TextUtils.equals returns false for a null title, so a missing title falls through to the
        // ordinary news detail request.
        if (TextUtils.equals(title, "使用帮助")) {
            requestHelpPage();
        } else {
            requestContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView releases them as it is torn down.
        webView.removeAllViews();
        webView.destroy();
    }


    /**
     * 网页加载配置
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE fetches every page from the network, so edited content shows on the next
        // open.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否使用其广阔的视野
        settings.setLoadWithOverviewMode(true);

        //设置是否可以缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Together with overview mode, the wide viewport zooms a wide page out to fit the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
    }

    private void loadImage(String url) {
        // The WebView is hidden so only the picture shows for IMAGE content.
        webView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Both caches are skipped, so the image is always downloaded again; RGB_565 uses 2 bytes
        // per pixel instead of 4, so a 1000x1000 image takes about 2 MB rather than 4 MB.
        Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE) //不使用内存缓存。
                .networkPolicy(NetworkPolicy.NO_CACHE)//不使用磁盘缓存。
                .config(Bitmap.Config.RGB_565)//设置图片的质量。
                .into(imageView);
    }

    private void loadWebUrl(String url) {
        webView.loadUrl(url);
        Log.e("YC", "url=" + url);
        //证书错误时拒绝加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load on any certificate error and does not
                // offer the user a way to proceed.
                handler.cancel();
            }
        });
    }


    /**
     * 请求平台、运营商 使用帮助页面
     */
    private void requestHelpPage() {
        ActivityNewsAndAdvertiseWeb activity = this;
        // The query sends "helpPage", the login phone (or an empty string when logged out) and the
        // content id, and the result arrives at this anonymous view.
        new HomeBannerPresenter(this, new HomeBannerPresenter.HomeBannerView() {
            @Override
            public void showBanner(QueryNewsListAckBody body) {
                // An empty list shows the generic error and returns; otherwise only the first
                // entry is used.
                if (AppConfigManager.isListEmpty(body.getContentList())) {
                    ToastUtil.show(activity, getString(R.string.app_request_exception_msg));
                    return;
                }
                // Content types are compared exactly and case-sensitively, so any other value
                // leaves the screen unchanged.
                if (body.getContentList().get(0).getContentType().equals("IMAGE")) {
                    Log.e("YC", "img新闻广告");
                    loadImage(body.getContentList().get(0).getContent());
                } else if (body.getContentList().get(0).getContentType().equals("URL")) {
                    Log.e("YC", "url新闻广告");
                    loadWebUrl(body.getContentList().get(0).getContent());
                } else if (body.getContentList().get(0).getContentType().equals("HTML")) {
                    Log.e("YC", "html新闻广告");
                    String content = RichText2Html.INSTANCE.transContent(body.getContentList().get(0).getContent());
                    // With a null base URL, relative links in the converted HTML have nothing to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void showNewsError(String errorMessage) {
                ToastUtil.show(activity, getString(R.string.app_request_exception_msg));
            }
        }).queryHomeBanner("helpPage", sharePreferenceLogin.getLoginStatus() ? sharePreferenceLogin.getLoginPhone() : "", contentId);
    }

    /**
     * 请求新闻详情
     */
    private void requestContent() {
        new NewsDetailPresenter(this, this).queryNewsDetail(contentId);
    }

    @Override
    public void showNewsError(String errorMessage) {
        // The server's errorMessage is not shown; the user sees the same generic request-failure
        // text in every case.
        ToastUtil.show(this, getString(R.string.app_request_exception_msg));
    }

    @Override
    public void showNewsContent(QueryNewsContentAckBody newsContent) {
        // Uses the same three-way dispatch as the help page, applied to a single content body.
        if (newsContent.getContentType().equals("IMAGE")) {
            Log.e("YC", "img新闻广告");
            loadImage(newsContent.getContent());
        } else if (newsContent.getContentType().equals("URL")) {
            Log.e("YC", "url新闻广告");
            loadWebUrl(newsContent.getContent());
        } else if (newsContent.getContentType().equals("HTML")) {
            Log.e("YC", "html新闻广告");
            String htmlStr = RichText2Html.INSTANCE.transContent(newsContent.getContent());
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        }
    }
}
