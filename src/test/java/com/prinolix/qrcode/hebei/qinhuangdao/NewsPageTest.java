/*
 * Opens ActivityNewsAndAdvertiseWeb with a contentid and title against the shared QrcodeServer.
 * For ids n1, n2 and n3 the detail reply must show as an image in iv_info with the web view gone,
 * as a loaded URL, or as text/html through loadDataWithBaseURL. Id 4 is the help page, fetched
 * through queryNewsList with page helpPage. An empty help list, an unknown id or an HTTP error
 * must each end in the app_request_exception_msg toast.
 */
package com.prinolix.qrcode.hebei.qinhuangdao;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** a news item or the help page shown as an image, a web page or converted HTML; errors toast. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    private QrcodeServer server;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        agreePrivacy();
        // Only the loaded status is stored here, with no parameter content behind it.
        new SharePreferenceParam(GYDZApplication.getInstance()).saveParamStatus(true);
    }

    private ActivityNewsAndAdvertiseWeb open(String contentId, String title) {
        Intent intent = new Intent(GYDZApplication.getInstance(), ActivityNewsAndAdvertiseWeb.class)
                .putExtra("contentid", contentId).putExtra("title", title);
        return Robolectric.buildActivity(ActivityNewsAndAdvertiseWeb.class, intent).setup().get();
    }

    private static ShadowWebView web(ActivityNewsAndAdvertiseWeb page) {
        return shadowOf((WebView) page.findViewById(R.id.wv));
    }

    @Test
    public void newsItemOfEachContentType() throws Exception {
        ActivityNewsAndAdvertiseWeb image = open("n1", "新闻");
        waitFor(() -> { // Picasso's image (its batch waits 200 ms of the clock)
            // Each check advances the looper clock 100 ms, on top of waitFor's own idle and real
            // sleep, so the delayed batch can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ((ImageView) image.findViewById(R.id.iv_info)).getDrawable() != null;
        });
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_info).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.wv).getVisibility());
        // The detail request must carry the contentid the page was opened with.
        assertEquals("n1", server.lastRequest("queryNewsDetail").getAsJsonObject("data").get("contentId").getAsString());

        ActivityNewsAndAdvertiseWeb url = open("n2", "新闻");
        waitFor(() -> web(url).getLastLoadedUrl() != null);
        // Only the path end is checked, so the server's host does not matter.
        assertTrue(web(url).getLastLoadedUrl().endsWith("/page/guide.html"));

        ActivityNewsAndAdvertiseWeb html = open("n3", "新闻");
        waitFor(() -> web(html).getLastLoadDataWithBaseURL() != null);
        assertEquals("text/html", web(html).getLastLoadDataWithBaseURL().mimeType);
        assertFalse(web(html).getLastLoadDataWithBaseURL().data.isEmpty());
    }

    @Test
    public void helpPageLoadsItsHtml() throws Exception {
        ActivityNewsAndAdvertiseWeb help = open("4", "使用帮助");
        waitFor(() -> web(help).getLastLoadDataWithBaseURL() != null);
        assertEquals("使用帮助", ((android.widget.TextView) help.findViewById(R.id.tv_title)).getText().toString());
        com.google.gson.JsonObject sent = server.lastRequest("queryNewsList").getAsJsonObject("data");
        assertEquals("helpPage", sent.get("page").getAsString());
        // The help page must request page helpPage and type 4, the same value as its contentid.
        assertEquals("4", sent.get("type").getAsString());
    }

    @Test
    public void emptyHelpListAndFailuresShowTheMessage() throws Exception {
        String msg = GYDZApplication.getInstance().getString(R.string.app_request_exception_msg);
        server.state.setNewsCount("4", 0);
        open("4", "使用帮助");
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));

        // Resetting clears the earlier toast, so each wait has to see a new one.
        ShadowToast.reset();
        open("unknown", "新闻");
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        server.httpErrorNext("queryNewsList", 500);
        open("4", "使用帮助");
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }
}
