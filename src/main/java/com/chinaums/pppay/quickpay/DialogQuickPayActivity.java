package com.chinaums.pppay.quickpay;

import android.app.Activity;

/**
 * 弹窗快捷支付页；支付方式列表按它的类名决定余额置灰规则。
 */
public class DialogQuickPayActivity extends Activity {
}
