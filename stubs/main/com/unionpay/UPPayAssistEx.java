// 替身：替代银联手机支付控件的支付入口 com.unionpay.UPPayAssistEx（不在 Maven Central 上）。
// 计费服务：这里不付任何钱，订单保持“未支付”；只有测试自己调用服务端替身的支付通知才会变成已支付。
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    /**
     * 接收 tn 并返回 0（控件已启动）；不回传支付成功。
     */
    public static int startPay(Context context, String spId, String sysProvide, String orderInfo, String mode) {
        // Starts no payment control, unlike the real SDK.
        Log.e("YC", "银联支付（替身）tn=" + orderInfo + " mode=" + mode + "：未支付");
        return 0;
    }
}
