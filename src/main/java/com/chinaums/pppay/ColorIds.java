/*
 * Re-exports four color resource ids from the host app's R class as static constants, so plugin
 * code reads its colors through one fixed class.
 */
package com.chinaums.pppay;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 支付插件用到的颜色资源 id（取自宿主 App 的 R）。
 */
public final class ColorIds {
    public static final int gray = R.color.pppay_gray;
    public static final int public_color_textcolor_gray_one = R.color.public_color_textcolor_gray_one;
    public static final int btn_text_red = R.color.btn_text_red;
    public static final int black_282626 = R.color.black_282626;
}
