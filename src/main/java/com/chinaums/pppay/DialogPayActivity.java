package com.chinaums.pppay;

import android.app.Activity;

/**
 * 弹窗支付页；支付方式列表按它的类名决定是否展示余额。
 */
public class DialogPayActivity extends Activity {
}
