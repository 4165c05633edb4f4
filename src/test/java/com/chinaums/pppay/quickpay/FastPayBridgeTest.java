/*
 * Drives FastPayBridge inside a ScanCodePayWebViewActivity that is opened with a merchant package
 * and caller name, so those extras can be traced through later steps. The first test follows a
 * payment from payWithFastPay to a started ScanCodePayActivity and through a PaymentFrontServer
 * that reports NOT_PAID. It ends at a javascript: URL loaded into the page's webView. The second
 * test checks that callJs rejects a callback such as alert(1);cb, accepts cb and escapes the
 * argument. The third checks that pppayPluginFinish starts QuickPayService and finishes the page,
 * and that the service then broadcasts the result to the caller package.
 */
package com.chinaums.pppay.quickpay;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.pppay.front.PaymentFrontServer;
import com.chinaums.pppay.quickpay.service.QuickPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastPayBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The bundleName extra shows up again as the pay intent's bundleName and as the package of the
     * result broadcast. setup() takes the activity through create, start and resume, so webView
     * exists when the test uses it.
     */
    private ScanCodePayWebViewActivity openPage() {
        Intent start = new Intent(app, ScanCodePayWebViewActivity.class)
                .putExtra("bundleName", "com.example.merchant").putExtra("callerAppName", "商户");
        return Robolectric.buildActivity(ScanCodePayWebViewActivity.class, start).setup().get();
    }

    // page -> pay activity -> front (not paid) -> the page's JS callback
    @Test
    public void payResultReachesPageCallback() throws Exception {
        // try-with-resources closes the front server even when an assertion fails.
        try (PaymentFrontServer front = PaymentFrontServer.start()) {
            ScanCodePayWebViewActivity page = openPage();
            FastPayBridge bridge = FastPayBridge.create(page, new Handler(Looper.getMainLooper()), page.webView);
            bridge.payWithFastPay("{\"orderId\":\"A1\",\"sessionToken\":\"t1\"}", "window.app.onPay");

            // payWithFastPay must start ScanCodePayActivity from the page. The order id from the
            // JSON and the page's bundleName travel in the extra_args bundle, and a
            // payResultNotifier must be left on the webView for the reply.
            Intent payIntent = shadowOf(page).getNextStartedActivity();
            assertEquals(ScanCodePayActivity.class.getName(), payIntent.getComponent().getClassName());
            Bundle args = payIntent.getBundleExtra("extra_args");
            assertEquals("A1", args.getString("orderId"));
            assertEquals("com.example.merchant", args.getString("bundleName"));
            assertNotNull(page.webView.payResultNotifier);

            // The front's answer arrives asynchronously, so each round sleeps 50 ms of real time
            // and then advances the main looper by 150 ms. The loop stops at a javascript: URL or
            // after 100 rounds, which is about 5 s of sleep and 15 s of looper time.
            ScanCodePayActivity pay = Robolectric.buildActivity(ScanCodePayActivity.class, payIntent).setup().get();
            String url = null;
            for (int i = 0; i < 100 && (url == null || !url.startsWith("javascript:")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
                url = shadowOf(page.webView).getLastLoadedUrl();
            }
            assertNotNull(url);
            // The callback name is used as given. Its argument is a JSON text inside a JS string
            // literal, which is why the errCode pair appears with escaped quotes; a NOT_PAID front
            // must yield errCode 1001.
            assertTrue(url, url.startsWith("javascript:window.app.onPay(\""));
            assertTrue(url, url.contains("\\\"errCode\\\":\\\"1001\\\""));
            assertEquals(PaymentFrontServer.NOT_PAID, PayResultNotifier.getResult().getString("resultStatus"));
            assertTrue(pay.isFinishing());
        }
    }

    @Test
    public void callJsOnlyForDottedNames() {
        ScanCodePayWebViewActivity page = openPage();
        Handler main = new Handler(Looper.getMainLooper());
        // alert(1);cb is not a plain name, so nothing may be loaded. idleFor lets any post to the
        // main Handler run before the check.
        FastPayBridge.callJs(main, page.webView, "alert(1);cb", "x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        FastPayBridge.callJs(main, page.webView, "cb", "50%");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("javascript:cb(\"50\\u0025\")", shadowOf(page.webView).getLastLoadedUrl());
    }

    // plugin finish: the result goes to QuickPayService, which hands it to the caller app
    @Test
    public void pluginFinishStartsQuickPayService() {
        ScanCodePayWebViewActivity page = openPage();
        FastPayBridge.create(page, new Handler(Looper.getMainLooper()), page.webView);
        FastPayBridge.pppayPluginFinish("{\"resultStatus\":\"1001\"}", "1001");
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(QuickPayService.class.getName(), svc.getComponent().getClassName());
        assertEquals("1001", svc.getBundleExtra("pay_result").getString("resultStatus"));
        assertTrue(page.isFinishing());

        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1. The last broadcast
        // must be ACTION_PAY_RESULT, limited to the caller's package, and must carry the same
        // pay_result bundle.
        Robolectric.buildService(QuickPayService.class, svc).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(QuickPayService.ACTION_PAY_RESULT, result.getAction());
        assertEquals("com.example.merchant", result.getPackage());
        assertEquals("1001", result.getBundleExtra("pay_result").getString("resultStatus"));

        FastPayBridge.pppayPluginFinish("{\"resultStatus\":\"0000\"}"); // without a code
        assertEquals("0000", shadowOf(app).getNextStartedService().getBundleExtra("pay_result").getString("resultStatus"));
    }
}
