/*
 * Covers ActivityQrcode, which swaps fragments inside fl_qrcode_content: QrcodeExceptionFragment
 * for states that block riding and QrcodeShowFragment for a usable code. open waits until the
 * expected fragment is attached and has a view. The tests open an account and decode the shown
 * bitmap with ZXing to prove it holds the code the server issued last. They advance the main
 * looper to time the refresh, and they queue queryCardInfo replies with chosen cardStatus and
 * bindWay values to reach each exception text.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.clickDialog;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.dialogMsg;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay.QrcodeExceptionFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay.QrcodeShowFragment;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 乘车码显示、刷新与异常页 */
@RunWith(RobolectricTestRunner.class)
public class ActivityQrcodeTest {
    /**
     * A separate phone number, so this user's state is apart from the login test's user.
     */
    private static final String PHONE = "13800000002";
    private QrcodeServer server;

    @Before
    public void setUp() {
        server = HdTestSupport.server();
        // Logs in before any activity is built, so every test sees a logged-in user.
        HdTestSupport.login(server, PHONE);
    }

    private static Fragment shown(ActivityQrcode a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_qrcode_content);
    }

    private static ActivityQrcode open(Class<?> expected) {
        ActivityQrcode a = Robolectric.buildActivity(ActivityQrcode.class).setup().get();
        // Also checks getView because a fragment can be attached before its view exists, and the
        // texts below are read from that view.
        waitFor(() -> expected.isInstance(shown(a)) && shown(a).getView() != null);
        return a;
    }

    private static String text(ActivityQrcode a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openingTheAccountShowsThePulledCode() throws Exception {
        // With no account yet, the exception page offers to open one.
        ActivityQrcode a = open(QrcodeExceptionFragment.class);
        assertEquals("您还未开通乘车码", text(a, R.id.tv_exception_info));
        assertEquals("立即开通", text(a, R.id.btn_submit));
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "乘车码开通成功".equals(dialogMsg()));
        // Set before confirming the dialog so the next card query sees 500 fen and shows the code;
        // 50 fen leads to the low-balance page instead.
        server.state.getUser(PHONE).balance = 500;
        clickDialog(true);
        waitFor(() -> shown(a) instanceof QrcodeShowFragment && shown(a).getView() != null);

        assertEquals(server.state.getUser(PHONE).lastQrcode, a.getQrcodeData());
        assertEquals("卡号：" + server.state.getUser(PHONE).qrCardNo, text(a, R.id.tv_qrcode_cardnum));
        // 二维码图片解码后即拉到的码
        Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // Copies the ARGB pixels into an int array for RGBLuminanceSource; decode throws if no QR
        // code can be read.
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        assertEquals(a.getQrcodeData(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText());
    }

    @Test
    public void codeRefreshesOnlyAfterTheTimer() {
        // 500 fen meets the minimum of 1 yuan, so the code itself is shown.
        server.state.openAccount(PHONE, 500);
        ActivityQrcode a = open(QrcodeShowFragment.class);
        String first = a.getQrcodeData();
        ImageView qr = a.findViewById(R.id.iv_qrcode);
        assertFalse(qr.isClickable());
        // After 2900 ms the code still can't be tapped; after 3100 ms in total it can, so the
        // timer fires between 2.9 and 3.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(qr.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(qr.isClickable());
        assertEquals("点击二维码可刷新", text(a, R.id.tv_refresh));
        qr.performClick();
        // Waits for a different code and a rebuilt view, and the new code must be the server's
        // newest.
        waitFor(() -> !first.equals(a.getQrcodeData()) && shown(a).getView() != null);
        assertEquals(server.state.getUser(PHONE).lastQrcode, a.getQrcodeData());

        // The pay-type label opens the wallet screen.
        a.findViewById(R.id.tv_qrcode_paytype).performClick();
        assertEquals(ActivityMypurse.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Queues a reply with code "01" and the chosen cardStatus; bindWay is inserted as raw JSON, so
     * callers pass an array text.
     */
    private ActivityQrcode exception(String cardStatus, String bindWay) {
        server.failNext("queryCardInfo", "01", "成功", "{\"qrCardNo\":\"86010001\",\"platformUserId\":\"U1\",\"cardStatus\":\""
                + cardStatus + "\",\"balance\":500,\"bindWay\":" + bindWay + "}");
        return open(QrcodeExceptionFragment.class);
    }

    @Test
    public void exceptionTypesShowTheirTextAndButton() {
        // 50 fen is below 1 yuan, so the low-balance page appears, and its button opens the
        // wallet.
        server.state.openAccount(PHONE, 50);
        ActivityQrcode a = open(QrcodeExceptionFragment.class);
        assertEquals("余额不足，乘车码需要余额不低于1元", text(a, R.id.tv_exception_info));
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(ActivityMypurse.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Each row holds the cardStatus, the bindWay, the expected text and the button label; the
        // last case is status 1 with no pay way bound.
        String[][] cases = {{"3", "[{\"payWayCode\":\"00\"}]", "您的乘车码有欠费，暂不能使用", "去补缴"},
                {"4", "[{\"payWayCode\":\"00\"}]", "您还未缴纳押金，暂不能使用", "缴纳押金"},
                {"1", "[]", "您还未绑定支付方式", "绑定支付方式"}};
        for (String[] c : cases) {
            // Each case builds a new activity, which uses up the single queued reply.
            a = exception(c[0], c[1]);
            assertEquals(c[2], text(a, R.id.tv_exception_info));
            assertEquals(c[3], text(a, R.id.btn_submit));
            assertEquals("卡号：86010001", text(a, R.id.tv_qrcode_cardnum));
            a.findViewById(R.id.btn_submit).performClick();
            // All three buttons lead to the same not-open alert.
            assertEquals("该功能暂未开放", dialogMsg());
        }
    }
}
