/*
 * Robolectric tests for BankCardAdapter rows and the related card models. Each test builds an
 * adapter over PaymentCard entries, inflates rows through getView and checks texts, visibility,
 * colors and logo resource ids. Several cases depend on static PayConfig and WelcomeActivity
 * fields, which reset restores after each test.
 */
package com.chinaums.pppay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.ColorIds;
import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.DrawableIds;
import com.chinaums.pppay.PayConfig;
import com.chinaums.pppay.ViewIds;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.model.BindData;
import com.chinaums.pppay.model.PaymentCard;
import com.chinaums.pppay.model.Session;
import com.chinaums.pppay.model.TaggedValue;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * These statics are global, so a value left by one test would change the rows in the next.
     */
    @After
    public void reset() {
        PayConfig.payMode = "";
        PayConfig.payType = "";
        WelcomeActivity.orderAmount = "0";
    }

    private static PaymentCard card(String medium, String type, String bank, String num) {
        PaymentCard c = new PaymentCard();
        c.paymentMedium = medium;
        c.cardType = type;
        c.bankName = bank;
        c.cardNum = num;
        return c;
    }

    /**
     * A null convertView makes every call inflate a new row.
     */
    private View row(BankCardAdapter a, int position) {
        return a.getView(position, null, new FrameLayout(ctx));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow gives the resource id the drawable was created from, so logos are
     * compared by id.
     */
    private static int logo(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // one row per paymentMedium
    @Test
    public void rendersCardsPerMedium() {
        // The third argument after the list is the amount shown on the medium-9 row: "1234"
        // appears as "(¥12.34)".
        BankCardAdapter a = new BankCardAdapter(ctx, new ArrayList<>(Arrays.asList(
                card("9", "", "", "acct"),
                card("1", "1", "中国工商银行", "6222000011112222"),
                card("1", "d", "中国建设银行", "6217000033334444"),
                card("7", "", "某某钱包", "12345678"),
                card("8", "", "全民花分期", ""),
                card("6", "", "一二三四五六七八", "99998888"),
                card("1", "1", "", "5555"))), "", "6222000011112222", "1234", "1");

        View balance = row(a, 0);
        assertEquals("账户余额", text(balance, ViewIds.bindCard_name_and_cardtype_tv));
        assertEquals("(¥12.34)", text(balance, ViewIds.bindCard_tail_text));
        assertEquals(DrawableIds.qmf_icon, logo(balance, ViewIds.bindCard_banklogo));

        View credit = row(a, 1);
        // The trailing 银行 is dropped, type "1" adds 信用卡, and the last four digits go in the tail.
        assertEquals("中国工商信用卡(尾号2222)", text(credit, ViewIds.bindCard_name_and_cardtype_tv));
        // This card's number matches the selected number passed to the adapter, which gives it the
        // arrow and the red name; the debit row below has no arrow.
        assertEquals(View.VISIBLE, credit.findViewById(ViewIds.bindCard_item_arrow_img).getVisibility());
        assertEquals(ctx.getResources().getColor(ColorIds.btn_text_red),
                ((TextView) credit.findViewById(ViewIds.bindCard_name_and_cardtype_tv)).getCurrentTextColor());

        View debit = row(a, 2);
        // Type "d" is shown as 储蓄卡.
        assertEquals("中国建设储蓄卡(尾号4444)", text(debit, ViewIds.bindCard_name_and_cardtype_tv));
        assertEquals(View.GONE, debit.findViewById(ViewIds.bindCard_item_arrow_img).getVisibility());

        View seven = row(a, 3);
        // Medium 7 keeps the full name.
        assertEquals("某某钱包(尾号5678)", text(seven, ViewIds.bindCard_name_and_cardtype_tv));

        View eight = row(a, 4);
        // The card number is empty, so there is no tail; the expected name loses its last
        // character, and the logo is medium 8's own.
        assertEquals("全民花分", text(eight, ViewIds.bindCard_name_and_cardtype_tv));
        assertEquals(DrawableIds.bankimg_quanminhua, logo(eight, ViewIds.bindCard_banklogo));

        // The eight-character name is cut to its first six before the tail.
        assertEquals("一二三四五六(尾号8888)", text(row(a, 5), ViewIds.bindCard_name_and_cardtype_tv));
        // An empty bank name falls back to the default logo.
        assertEquals(DrawableIds.bank_logo_default, logo(row(a, 6), ViewIds.bindCard_banklogo));
    }

    /**
     * Shows a single balance row under the given pay mode, caller and amount, and reports whether
     * its balance_able_lay is visible.
     */
    private int balanceHint(String payMode, String caller, String amount) {
        PayConfig.payMode = payMode;
        BankCardAdapter a = new BankCardAdapter(ctx, new ArrayList<>(Arrays.asList(card("9", "", "", "acct"))),
                caller, "", amount, "9");
        return row(a, 0).findViewById(ViewIds.bindCard_balance_able_lay).getVisibility();
    }

    @Test
    public void balanceGrayOutRules() throws Exception {
        // With orderAmount at 5000, mode 2 at 1000 shows the layout, mode 5 at 6000 hides it, and
        // the quick-pay caller at 4999 shows it with no mode set.
        WelcomeActivity.orderAmount = "5000";
        assertEquals(View.VISIBLE, balanceHint("2", "", "1000"));     // below the order amount
        assertEquals(View.GONE, balanceHint("5", "", "6000"));
        assertEquals(View.VISIBLE, balanceHint("", DialogQuickPayActivity.class.getSimpleName(), "4999"));
        // Mode 1 ignores the order amount: 0 shows the layout, and 1 already hides it.
        assertEquals(View.VISIBLE, balanceHint("1", "", "0"));         // mode 1: nothing left
        assertEquals(View.GONE, balanceHint("1", "", "1"));

        PayConfig.payMode = "";
        BankCardAdapter dialog = new BankCardAdapter(ctx, new ArrayList<>(Arrays.asList(card("9", "", "", "acct"))),
                DialogPayActivity.class.getSimpleName(), "", "1000", "9");
        // The DialogPayActivity caller leaves the balance tail empty instead of showing the
        // amount.
        assertEquals("", text(row(dialog, 0), ViewIds.bindCard_tail_text));

        // coupons come from the couponMap, keyed by card number
        PayConfig.payMode = "2";
        BankCardAdapter a = new BankCardAdapter(ctx, new ArrayList<>(Arrays.asList(
                card("9", "", "", "acct"), card("1", "0", "中国银行", "6216"))), "", "", "9000", "9");
        HashMap<String, Session> coupons = new HashMap<>();
        Session s = new Session();
        s.username = "200";
        coupons.put("6216", s);
        // couponMap is private, so reflection injects it. The Session's username carries the
        // amount in fen, so "200" becomes "优惠2.00元".
        Field f = BankCardAdapter.class.getDeclaredField("couponMap");
        f.setAccessible(true);
        f.set(a, coupons);
        // "acct" has no entry in the map, so the balance row shows no coupon.
        assertEquals(View.GONE, row(a, 0).findViewById(ViewIds.bindCard_coupon_tv).getVisibility());
        assertEquals("优惠2.00元", text(row(a, 1), ViewIds.bindCard_coupon_tv));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(ViewIds.bindCard_item_arrow_img).getVisibility());
    }

    @Test
    public void cardDataFromJson() throws Exception {
        JSONObject json = new JSONObject("{\"bankName\":\"中国银行\",\"cardType\":\"1\",\"cardNum\":\"6216\","
                + "\"paymentMedium\":\"1\",\"payChannel\":\"UP\",\"requiredFactor\":\"cvn2\"}");
        // With payType 1, fromJson skips payChannel; with 5, it reads payChannel and
        // requiredFactor.
        PayConfig.payType = "1";
        PaymentCard other = PaymentCard.fromJson(json);
        assertEquals("中国银行", other.bankName);
        assertEquals("", other.payChannel);
        PayConfig.payType = "5";
        PaymentCard quick = PaymentCard.fromJson(json);
        assertEquals("UP", quick.payChannel);
        assertEquals("cvn2", quick.requiredFactor);

        // value is everything after the second colon, or "" when there is nothing after it.
        assertEquals("c:d", TaggedValue.parse("a:b:c:d").value);
        assertEquals("", TaggedValue.parse("a:b").value);
        BindData bound = new BindData("ch", "6216", "2512", "1", "备注");
        assertEquals("6216", bound.cardNo);
        // A fourth argument of "0" puts the number in altCardNo and leaves cardNo null.
        BindData alt = new BindData("ch", "6216", "2512", "0", "备注");
        assertNull(alt.cardNo);
        assertEquals("6216", alt.altCardNo);
    }
}
