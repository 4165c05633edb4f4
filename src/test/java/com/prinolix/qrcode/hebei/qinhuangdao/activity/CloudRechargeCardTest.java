/*
 * Tests cloud-card recharge in ActivityCloudRechargeCard. The amount grid and pay-way list come
 * from the saved PARAMS, and submit checks the two card numbers and an amount before a
 * unifiedOrder request. Once the server is told an order is paid, pausing and resuming the
 * activity makes it check the order and show CloudRechargeSuccessFragment, and the card balance is
 * read back from server state. loggedIn() also serves as the setup for CardCheckTest.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.data.SharePreferenceParam;
import com.prinolix.qrcode.hebei.qinhuangdao.rechargecard.CloudRechargeSuccessFragment;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 云卡充值 */
@RunWith(RobolectricTestRunner.class)
public class CloudRechargeCardTest {
    /**
     * Amounts are in fen separated by &, so grid index 2 is 5000, shown as "50元". The prepay
     * entries give list positions 0 to 3, with codes 21, 22, 20 and 23, and the postpay entry is
     * not listed.
     */
    static final String PARAMS = "{\"cityQrParamConfig\":{\"paramVersion\":\"1\",\"qrPayType\":\"01\",\"allowLowestAmt\":\"100\","
            + "\"cardAmount\":\"1000&2000&5000&10000&20000&30000\",\"payWay\":["
            + "{\"payWayType\":\"prepay\",\"payWayCode\":\"21\",\"payWayName\":\"银联云闪付\"},"
            + "{\"payWayType\":\"prepay\",\"payWayCode\":\"22\",\"payWayName\":\"支付宝\"},"
            + "{\"payWayType\":\"prepay\",\"payWayCode\":\"20\",\"payWayName\":\"微信支付\"},"
            + "{\"payWayType\":\"prepay\",\"payWayCode\":\"23\",\"payWayName\":\"银联支付宝\"},"
            + "{\"payWayType\":\"postpay\",\"payWayCode\":\"00\",\"payWayName\":\"账户余额\"}]}}";
    private static final String CARD = "3104000000000001";
    private QrcodeServer server;
    private ActivityController<ActivityCloudRechargeCard> controller;
    private ActivityCloudRechargeCard a;

    /** 已登录、已存参数（与桩服务的数据文件一致） */
    static QrcodeServer loggedIn() {
        QrcodeServer server = HdTestSupport.server();
        new SharePreferenceParam(RuntimeEnvironment.getApplication()).saveParamInfos(PARAMS);
        HdTestSupport.login(server, "13800000012");
        return server;
    }

    @Before
    public void setUp() {
        server = loggedIn();
        controller = Robolectric.buildActivity(ActivityCloudRechargeCard.class).setup();
        a = controller.get();
    }

    private void fill(String no, String again, int money) {
        ((EditText) a.findViewById(R.id.et_cardno)).setText(no);
        ((EditText) a.findViewById(R.id.et_cardnoagain)).setText(again);
        // A negative money skips the grid click, leaving no amount chosen.
        if (money >= 0) {
            GridView grid = a.findViewById(R.id.gvmoney);
            // Selecting through performItemClick with a freshly built row view follows the same
            // path as a tap.
            grid.performItemClick(grid.getAdapter().getView(money, null, grid), money, money);
        }
        a.findViewById(R.id.btn_submit).performClick();
    }

    private Fragment shown() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void gridAndCardNumberChecks() {
        GridView grid = a.findViewById(R.id.gvmoney);
        // Six grid cells, one per cardAmount value.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("50元", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_money)).getText().toString());
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_paytype)).getAdapter().getCount());

        fill(CARD, CARD, -1);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        fill("", CARD, 1);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        fill(CARD, CARD + "9", 1);
        assertEquals("两次输入的卡号不一致", ShadowToast.getTextOfLatestToast());
        // None of the invalid submits created an order.
        assertNull(server.lastRequest("unifiedOrder"));
    }

    @Test
    public void paidOrderShowsSuccessAndCreditsTheCard() {
        fill(CARD, CARD, 2);
        waitFor(() -> a.merchantOrderNo != null);
        JsonObject data = server.lastRequest("unifiedOrder").getAsJsonObject("data");
        // Index 2 sends 5000, and with no pay way clicked the first one, 21, is used.
        assertEquals(5000, data.get("rechargeAmount").getAsInt());
        assertEquals("02", data.get("payPurpose").getAsString());
        assertEquals("21", data.get("payWay").getAsString());

        server.notifyPaid(a.merchantOrderNo);   // 支付方的通知
        controller.pause().resume();
        waitFor(() -> shown() instanceof CloudRechargeSuccessFragment && shown().getView() != null);
        // The server's balance for CARD starts at 1500, so a 5000 recharge leaves 6500.
        assertEquals(Long.valueOf(1500 + 5000), server.state.cloudCards.get(CARD));
        a.findViewById(R.id.btn_submit_success).performClick();
        assertTrue(a.isFinishing());
    }

    private void payWith(int position) {
        ListView payTypes = a.findViewById(R.id.lv_paytype);
        payTypes.performItemClick(payTypes.getAdapter().getView(position, null, payTypes), position, position);
    }

    @Test
    public void wechatOrderIsCheckedOnReturnOtherCodesNotOpen() {
        // The pay way is chosen before fill, because fill submits; position 2 is code 20.
        payWith(2);
        fill(CARD, CARD, 1);
        waitFor(() -> a.merchantOrderNo != null);   // 微信也记下订单号，返回时才能查单
        assertEquals("20", server.lastRequest("unifiedOrder").getAsJsonObject("data").get("payWay").getAsString());
        server.notifyPaid(a.merchantOrderNo);
        controller.pause().resume();
        waitFor(() -> shown() instanceof CloudRechargeSuccessFragment);
        // Index 1 is 2000, so the balance becomes 1500 + 2000 = 3500.
        assertEquals(Long.valueOf(1500 + 2000), server.state.cloudCards.get(CARD));

        // Builds a new activity with a fresh login for the second half.
        setUp();
        payWith(3);
        fill(CARD, CARD, 1);
        // Code 23 shows the function-not-open dialog on this screen, unlike on the card check
        // screen.
        waitFor(() -> a.getString(R.string.app_function_notopen).equals(HdTestSupport.dialogMsg()));
    }

    @Test
    public void unpaidAlipayOrderIsSaidSo() {
        payWith(1);
        // Index 0 is 1000; no payment notice is sent, so the check reports unpaid and the balance
        // stays 1500.
        fill(CARD, CARD, 0);
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22", server.lastRequest("unifiedOrder").getAsJsonObject("data").get("payWay").getAsString());
        assertEquals(Long.valueOf(1500), server.state.cloudCards.get(CARD));
    }
}
