/*
 * Tests the yearly card check. ActivityCareful picks the card kind. ActivityCardCheck validates
 * name, ID and card number and sends a cardCareful request. It then fills fl_container either with
 * a success fragment directly or with a pay-type fragment, a unifiedOrder order and an order check
 * on resume. Every test starts from CloudRechargeCardTest.loggedIn(), sharing its saved pay-way
 * parameters and login, and inspects requests afterwards with lastRequest. The last test reads the
 * records screen before and after one submission.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.dialogMsg;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.PaySuccessFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.PayTypeFragment;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 敬老卡/爱心卡年审与年审记录 */
@RunWith(RobolectricTestRunner.class)
public class CardCheckTest {
    /**
     * An 18-character ID ending in X; one test sends it lower-cased to show case does not matter.
     */
    private static final String ID = "11010519491231002X";
    private QrcodeServer server;
    private ActivityController<ActivityCardCheck> controller;
    private ActivityCardCheck a;

    @Before
    public void setUp() {
        // The recharge tests' PARAMS also decide the pay-type list shown here.
        server = CloudRechargeCardTest.loggedIn();
    }

    private void open(boolean old) {
        // isOldCard picks the card kind being checked; every test calls open before touching a.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityCardCheck.class).putExtra("isOldCard", old);
        controller = Robolectric.buildActivity(ActivityCardCheck.class, i).setup();
        a = controller.get();
    }

    private void submit(String name, String id, String card) {
        ((EditText) a.findViewById(R.id.et_cradcareful_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_cradcareful_idcard)).setText(id);
        ((EditText) a.findViewById(R.id.et_cradcareful_card)).setText(card);
        // Validation runs on this click, before any request is sent.
        a.findViewById(R.id.btn_submit).performClick();
    }

    private Fragment shown() {
        // Gives the fragment that currently fills fl_container, or null before the first one is
        // added.
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseCardOpensTheCheck() {
        ActivityCareful c = Robolectric.buildActivity(ActivityCareful.class).setup().get();
        c.findViewById(R.id.btn_lovecard).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(ActivityCardCheck.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so false proves the love-card button put the
        // extra explicitly.
        assertEquals(false, next.getBooleanExtra("isOldCard", true));
    }

    @Test
    public void fieldChecks() {
        open(true);
        submit("", ID, "3101000000000001");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Differs from ID only in its last character and is refused, so that character is checked,
        // not only the length; the 16-character case shows length is checked too.
        submit("张三", "110105194912310021", "3101000000000001");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        submit("张三", "1101051949123100", "3101000000000001");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        submit("张三", ID, "");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // None of the invalid submits reached the server.
        assertNull(server.lastRequest("cardCareful"));
    }

    @Test
    public void noFeeIsDoneAtOnceWithTheLast16Digits() {
        open(true);
        // An 18-digit card number is sent as its last 16 digits, 883101000000000001 becoming
        // 3101000000000001.
        submit("张三", ID.toLowerCase(), "883101000000000001");
        waitFor(() -> shown() instanceof PaySuccessFragment && shown().getView() != null);
        assertEquals("年审申请已提交", text(R.id.tv_content));
        assertEquals("3101000000000001", server.lastRequest("cardCareful").getAsJsonObject("data").get("cardNo").getAsString());
        // The old-card check carries type OLD and goes to success with no pay-type step.
        assertEquals("OLD", server.lastRequest("cardCareful").getAsJsonObject("data").get("type").getAsString());
    }

    @Test
    public void feeIsPaidThenSucceeds() {
        open(false);
        submit("李四", ID, "3102000000000001");
        waitFor(() -> shown() instanceof PayTypeFragment && shown().getView() != null);
        // The other card kind charges 5, and the list shows only the four prepay ways from PARAMS,
        // leaving out the postpay one.
        assertEquals("5", text(R.id.tv_amount));
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_paytype)).getAdapter().getCount());

        a.findViewById(R.id.btn_submit_pay).performClick();
        // merchantOrderNo is set only after unifiedOrder answers, so the test waits on it.
        waitFor(() -> a.merchantOrderNo != null);
        // The order is tied to the card check through the plateOrderId the activity holds.
        assertEquals(a.plateOrderId, server.lastRequest("unifiedOrder").getAsJsonObject("data").get("plateOrderId").getAsString());
        controller.pause().resume();   // 未支付返回
        // Without a payment notice, the check on resume reports unpaid and keeps the pay-type
        // fragment, so the user can pay again.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof PayTypeFragment);

        String first = a.merchantOrderNo;
        a.findViewById(R.id.btn_submit_pay).performClick();
        // A second payment creates a new order number; the wait compares it with the first to know
        // the reply arrived.
        waitFor(() -> !first.equals(a.merchantOrderNo));
        server.notifyPaid(a.merchantOrderNo);   // 支付方的通知
        // Resuming after the notice checks the order and moves to the success fragment.
        controller.pause().resume();
        waitFor(() -> shown() instanceof PaySuccessFragment && shown().getView() != null);
        assertEquals("支付成功", text(R.id.tv_content));
        a.findViewById(R.id.btn_submit_success).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unionAlipayNeedsAlipayThenIsCheckedOnReturn() {
        open(false);
        submit("李四", ID, "3102000000000001");
        waitFor(() -> shown() instanceof PayTypeFragment && shown().getView() != null);
        ListView payTypes = a.findViewById(R.id.lv_paytype);
        // Position 3 is the fourth prepay way, code 23, which refuses to go on without the Alipay
        // package.
        payTypes.performItemClick(payTypes.getAdapter().getView(3, null, payTypes), 3, 3);
        a.findViewById(R.id.btn_submit_pay).performClick();
        waitFor(() -> "未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing a package with that name in the shadow package manager lets the second click
        // go ahead.
        shadowOf(a.getPackageManager()).installPackage(alipay);
        a.findViewById(R.id.btn_submit_pay).performClick();
        waitFor(() -> a.merchantOrderNo != null);
        assertEquals("23", server.lastRequest("unifiedOrder").getAsJsonObject("data").get("payWay").getAsString());
        // Clearing toasts means the wait below can only match a toast raised by this resume.
        ShadowToast.reset();
        controller.pause().resume();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverMessageOn31() {
        open(false);
        submit("李四", ID, "3102000000000001");
        waitFor(() -> shown() instanceof PayTypeFragment && shown().getView() != null);
        // Reply code "31" on unifiedOrder is shown as its respMsg in a dialog.
        server.failNext("unifiedOrder", "31", "年审订单已支付");
        a.findViewById(R.id.btn_submit_pay).performClick();
        waitFor(() -> "年审订单已支付".equals(dialogMsg()));
    }

    @Test
    public void recordsEmptyThenListed() {
        ActivityCardCarefulrecords r = Robolectric.buildActivity(ActivityCardCarefulrecords.class).setup().get();
        ListView list = r.findViewById(R.id.lv_cardcarefulrecords);
        // Taken right after setup, this is the loading dialog; the wait needs both the request
        // sent and the dialog closed, or the list could still be unfilled.
        Dialog loading = ShadowDialog.getLatestDialog();   // 加载框，收到答复后关闭
        waitFor(() -> server.lastRequest("queryCardCareful") != null && !loading.isShowing());
        assertEquals(1, list.getAdapter().getCount());   // 只有“没有更多了”

        open(true);
        submit("张三", ID, "3101000000000002");
        waitFor(() -> shown() instanceof PaySuccessFragment);
        ActivityCardCarefulrecords r2 = Robolectric.buildActivity(ActivityCardCarefulrecords.class).setup().get();
        ListView list2 = r2.findViewById(R.id.lv_cardcarefulrecords);
        // After one old-card submission, the list holds that record plus the footer row.
        waitFor(() -> list2.getAdapter().getCount() == 2);
        TextView row = (TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_cardprogress_type);
        assertEquals("敬老卡", row.getText().toString());
        assertEquals("审核通过", ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_progress)).getText().toString());
        String date = ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_submittime)).getText().toString();
        // The submit time is formatted as yyyy-MM-dd HH:mm:ss.
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
