/*
 * Re-exports drawable ids from the host app's R class; AmountUtils.getBankLogo returns
 * bank_logo_default from here whatever bank name it is given.
 */
package com.chinaums.pppay;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 支付插件用到的图片资源 id（取自宿主 App 的 R）。
 */
public final class DrawableIds {
    public static final int qmf_icon = R.drawable.qmf_icon;
    public static final int bankimg_quanminhua = R.drawable.bankimg_quanminhua;
    public static final int bank_logo_default = R.drawable.bank_logo_default;
    public static final int pos_zhifufangshi_choice = R.drawable.pos_zhifufangshi_choice;
}
