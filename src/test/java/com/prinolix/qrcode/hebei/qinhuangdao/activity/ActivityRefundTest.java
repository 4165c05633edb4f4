/*
 * Tests the refund request and record screens. openRefund passes "12.34" as the balance extra, and
 * submit fills in the amount and reason and taps submit. A valid request sends applyRefund with
 * the amount in fen and the phone as uniqueKey, shows an alert, and closes the screen.
 * RefundRecordActivity lists the refunds held in the server state and queries again on
 * pull-to-refresh, which the test fires by calling SwipeRefreshLayout's private listener through
 * reflection. An empty list shows a text and hides the list, and a failed query shows a failure
 * text.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.dialogMsg;
import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.server.QrcodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** 退款申请与退款记录 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRefundTest {

    private static ActivityRefund openRefund() {
        // The maximum shown and checked by the screen matches this extra.
        Intent i = new Intent().putExtra("balance", "12.34");
        return Robolectric.buildActivity(ActivityRefund.class, i).setup().get();
    }

    private static void submit(ActivityRefund a, String money, String reason) {
        ((EditText) a.findViewById(R.id.et_refunds_amount)).setText(money);
        ((EditText) a.findViewById(R.id.et_reason)).setText(reason);
        a.findViewById(R.id.bt_submit).performClick();
    }

    @Test
    public void refundSubmittedInMethodOrderThenListed() throws Exception {
        QrcodeServer server = HdTestSupport.wallet(1234);
        ActivityRefund a = openRefund();
        assertEquals("可退金额：12.34元", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        submit(a, "10.5", "不坐了");
        waitFor(() -> "申请已提交".equals(dialogMsg()));
        JsonObject sent = HdTestSupport.lastData(server, "applyRefund");
        // "10.5" yuan is sent as "1050" fen.
        assertEquals("1050", sent.get("orderMoney").getAsString());
        assertEquals(HdTestSupport.PHONE, sent.get("uniqueKey").getAsString());
        assertEquals("不坐了", sent.get("refundReason").getAsString());
        HdTestSupport.clickDialog(true);
        assertTrue(a.isFinishing());

        RefundRecordActivity r = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        RecyclerView rv = r.findViewById(R.id.rv_record);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // 下拉刷新再次查询
        JsonObject copy = server.state.getUser(HdTestSupport.PHONE).refunds.get(0).deepCopy();
        server.state.getUser(HdTestSupport.PHONE).refunds.add(copy);
        // The listener is reached through reflection because the test has no public way to trigger
        // a refresh; renaming that private field breaks this line.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(r.findViewById(R.id.srl_refresh))).onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void badAmountEmptyReasonAndTooMuchAreRefused() throws Exception {
        QrcodeServer server = HdTestSupport.wallet(1234);
        ActivityRefund a = openRefund();
        // An amount with three decimals is refused with the same toast as a missing reason.
        submit(a, "1.234", "原因");
        assertEquals("请填写金额和原因", ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion proves a new toast was shown.
        ShadowToast.reset();
        submit(a, "5", " ");
        assertEquals("请填写金额和原因", ShadowToast.getTextOfLatestToast());
        // 12.35 is above the 12.34 limit, so an alert shows the maximum.
        submit(a, "12.35", "原因");
        assertEquals("最大可退金额为：12.34元", dialogMsg());
        // None of the three attempts reached the server.
        assertNull(server.lastRequest("applyRefund"));
    }

    @Test
    public void recordsEmptyAndFailed() throws Exception {
        QrcodeServer server = HdTestSupport.wallet(1234);
        RefundRecordActivity r = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        TextView empty = r.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无退款记录", empty.getText().toString());
        assertEquals(View.GONE, r.findViewById(R.id.rv_record).getVisibility());

        // Queues a failing reply, code 99, with a message and no data.
        server.failNext("getRefundRecord", "99", "系统繁忙");
        // A new screen makes a fresh query, which receives the queued failure.
        RefundRecordActivity f = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        waitFor(() -> "加载失败".equals(((TextView) f.findViewById(R.id.tv_empty)).getText().toString()));
    }
}
