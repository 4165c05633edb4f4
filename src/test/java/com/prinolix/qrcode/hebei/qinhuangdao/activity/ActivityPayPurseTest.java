/*
 * Walks the top-up flow. open starts a zero-balance wallet; pay selects 50 yuan and a payment row,
 * submits, and waits for the unifiedOrder reply to set merchantOrderNo. pause and resume on the
 * kept controller make the screen query that order. The order reads unpaid until server.notifyPaid
 * marks it, and after that the status reads paid and the balance rises by 5000 fen. Rows 0 to 3
 * send payWay 21, 22, 20 and 23, and row 3 also needs the Alipay package installed.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 下单 → 渠道（替身未支付）→ 回来查订单 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPayPurseTest {
    private QrcodeServer server;
    /**
     * Kept so that tests can pause and resume the same activity instance to imitate coming back
     * from the payment provider.
     */
    private ActivityController<ActivityPayPurse> controller;
    private ActivityPayPurse a;

    private void open() {
        server = HdTestSupport.wallet(0);
        controller = Robolectric.buildActivity(ActivityPayPurse.class).setup();
        a = controller.get();
        waitFor(() -> "0.00".equals(text(R.id.tv_balance)));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 50 元、第 row 个支付方式，提交到交给渠道 */
    private String pay(int row) {
        ((RadioButton) a.findViewById(R.id.rb_money_50)).setChecked(true);
        ListView lv = a.findViewById(R.id.lv_paytype);
        // Clicks the row with no view; the position and id are both the row index.
        lv.performItemClick(null, row, row);
        // Cleared so the wait below passes only on a new order; on a second call it would
        // otherwise return at once with the previous order number.
        a.merchantOrderNo = null;
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> a.merchantOrderNo != null);
        return a.merchantOrderNo;
    }

    @Test
    public void unionPayIsPaidOnlyAfterTheProvidersNotice() {
        open();
        String order = pay(0);
        JsonObject sent = HdTestSupport.lastData(server, "unifiedOrder");
        // 50 yuan is sent as 5000 fen.
        assertEquals(5000, sent.get("rechargeAmount").getAsInt());
        assertEquals("21", sent.get("payWay").getAsString());
        assertEquals("01", sent.get("payPurpose").getAsString());
        assertEquals(server.state.getUser(HdTestSupport.PHONE).qrCardNo, sent.get("cardNo").getAsString());

        // 渠道替身未付款：回到本页即查询，显示未支付
        controller.pause().resume();
        waitFor(() -> "未支付".equals(text(R.id.tv_pay_status)));
        // The order query carries the order number from pay.
        assertEquals(order, HdTestSupport.lastData(server, "queryOrder").get("selectPram").getAsString());
        // The unpaid order leaves the balance at 0.
        assertEquals(0, server.state.getUser(HdTestSupport.PHONE).balance);

        // 测试自己发出支付通知（代替渠道的通知）后才算已支付，余额增加
        String second = pay(0);
        // Only this second order is marked paid; the first stays unpaid.
        server.notifyPaid(second);
        controller.pause().resume();
        waitFor(() -> "支付成功".equals(text(R.id.tv_pay_status)));
        assertEquals(5000, server.state.getUser(HdTestSupport.PHONE).balance);
        waitFor(() -> "50.00".equals(text(R.id.tv_balance)));   // 余额行随之更新
    }

    @Test
    public void alipayAndWechatAnswerNotPaid() {
        open();
        pay(1);
        // For row 1 the unpaid status appears without any pause and resume.
        assertEquals("22", HdTestSupport.lastData(server, "unifiedOrder").get("payWay").getAsString());
        waitFor(() -> "未支付".equals(text(R.id.tv_pay_status)));
        pay(2);
        assertEquals("20", HdTestSupport.lastData(server, "unifiedOrder").get("payWay").getAsString());
        controller.pause().resume();
        waitFor(() -> "未支付".equals(text(R.id.tv_pay_status)));
    }

    @Test
    public void unionAlipayNeedsAlipayThenIsCheckedOnReturn() {
        open();
        ((RadioButton) a.findViewById(R.id.rb_money_50)).setChecked(true);
        ((ListView) a.findViewById(R.id.lv_paytype)).performItemClick(null, 3, 3);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing a package with this name is enough for the same row to place an order.
        shadowOf(a.getPackageManager()).installPackage(alipay);
        String order = pay(3);
        assertEquals("23", HdTestSupport.lastData(server, "unifiedOrder").get("payWay").getAsString());
        controller.pause().resume();
        waitFor(() -> "未支付".equals(text(R.id.tv_pay_status)));
        assertEquals(order, HdTestSupport.lastData(server, "queryOrder").get("selectPram").getAsString());
    }

    @Test
    public void noAmountChosenIsRefused() {
        open();
        a.findViewById(R.id.btn_submit).performClick();
        // The refusal is synchronous, and no unifiedOrder request is sent.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("unifiedOrder"));
    }
}
