/*
 * Verifies the wallet screen. The balance the server holds in fen is shown in yuan with two
 * decimals. The refund button is clickable and in the enabled colour only for a positive balance,
 * and it passes that text on to ActivityRefund. A balance of -1 leads to an alert that opens
 * ActivityQrcode. open waits until the balance text matches before any check runs.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import static com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.HdTestSupport;
import com.prinolix.qrcode.hebei.qinhuangdao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 余额（分 → 元）与退款按钮状态 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMypurseTest {

    private static ActivityMypurse open(String balance) {
        ActivityMypurse a = Robolectric.buildActivity(ActivityMypurse.class).setup().get();
        // Waits for the formatted text, for example 1234 fen gives "12.34" and 0 gives "0.00".
        waitFor(() -> balance.equals(((TextView) a.findViewById(R.id.tv_balance)).getText().toString()));
        return a;
    }

    private static int color(Button b) {
        // Assumes the button background is a GradientDrawable; any other drawable makes the cast
        // throw.
        return ((GradientDrawable) b.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void positiveBalanceShownInYuanAndRefundOpens() {
        HdTestSupport.wallet(1234);
        ActivityMypurse a = open("12.34");
        Button refund = a.findViewById(R.id.btn_refund);
        assertTrue(refund.isClickable());
        assertEquals(a.getColor(R.color.wallet_button_enabled), color(refund));

        refund.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityRefund.class.getName(), next.getComponent().getClassName());
        // The refund screen receives the balance as the same yuan string that is shown.
        assertEquals("12.34", next.getStringExtra("balance"));
        a.findViewById(R.id.btn_pay_purse).performClick();
        assertEquals(ActivityPayPurse.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zeroBalanceDisablesRefund() {
        HdTestSupport.wallet(0);
        Button refund = open("0.00").findViewById(R.id.btn_refund);
        assertFalse(refund.isClickable());
        assertEquals(refund.getContext().getColor(R.color.wallet_button_disabled), color(refund));
    }

    @Test
    public void accountNotOpenedAsksForTheQrScreen() {
        // With -1 no balance is shown; the screen shows the alert checked below instead.
        HdTestSupport.wallet(-1);
        ActivityMypurse a = Robolectric.buildActivity(ActivityMypurse.class).setup().get();
        waitFor(() -> "未开通乘车码".equals(HdTestSupport.dialogMsg()));
        HdTestSupport.clickDialog(true);
        assertEquals(ActivityQrcode.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Confirming the alert opens the code screen and closes the wallet.
        assertTrue(a.isFinishing());
    }
}
