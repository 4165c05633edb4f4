/*
 * Re-exports view ids from the host app's R class for the widgets of a bound-card row: logo, name
 * and card type, tail text, balance area, arrow image and coupon text.
 */
package com.chinaums.pppay;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 支付插件用到的控件 id（取自宿主 App 的 R）。
 */
public final class ViewIds {
    public static final int bindCard_banklogo = R.id.bindCard_banklogo;
    public static final int bindCard_name_and_cardtype_tv = R.id.bindCard_name_and_cardtype_tv;
    public static final int bindCard_tail_text = R.id.bindCard_tail_text;
    public static final int bindCard_balance_able_lay = R.id.bindCard_balance_able_lay;
    public static final int bindCard_item_arrow_img = R.id.bindCard_item_arrow_img;
    public static final int bindCard_coupon_tv = R.id.bindCard_coupon_tv;
}
