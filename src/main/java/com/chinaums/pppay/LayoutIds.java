/*
 * Re-exports the id of the bound-card list item layout from the host app's R class.
 */
package com.chinaums.pppay;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 支付插件用到的布局 id（取自宿主 App 的 R）。
 */
public final class LayoutIds {
    public static final int adapter_bindcard_item = R.layout.adapter_bindcard_item;
}
