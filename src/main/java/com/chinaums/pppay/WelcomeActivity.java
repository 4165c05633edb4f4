/*
 * Empty activity whose only state is the static orderAmount string, which starts as "0".
 */
package com.chinaums.pppay;

import android.app.Activity;

/**
 * 支付插件入口页；orderAmount 为当前订单金额（分），余额不足时支付方式列表据此置灰。
 */
public class WelcomeActivity extends Activity {
    public static String orderAmount = "0";
}
