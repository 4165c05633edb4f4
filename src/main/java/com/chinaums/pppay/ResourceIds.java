/*
 * Re-exports string resource ids from the host app's R class: connection and config error
 * messages, an account-pay prompt, and labels for supported credit and debit cards.
 * AppContext.getString can turn them into text.
 */
package com.chinaums.pppay;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 支付插件用到的字符串资源 id（取自宿主 App 的 R）。
 */
public final class ResourceIds {
    public static final int connect_error = R.string.pppay_connect_error;
    public static final int connect_timeout = R.string.pppay_connect_timeout;
    public static final int connect_internet = R.string.pppay_connect_internet;
    public static final int innerconfig_error = R.string.pppay_innerconfig_error;
    public static final int ppplugin_accountpay_prompt = R.string.ppplugin_accountpay_prompt;
    public static final int ppplugin_add_card_supportcard_credit = R.string.ppplugin_add_card_supportcard_credit;
    public static final int ppplugin_add_card_supportcard_debit = R.string.ppplugin_add_card_supportcard_debit;
}
