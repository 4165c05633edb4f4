// 替身：替代支付宝 SDK 的支付入口 com.alipay.sdk.app.PayTask（不在 Maven Central 上）。
// 计费服务：payV2 一律答“未支付”（resultStatus 6001）；只有测试自己调用服务端替身的支付通知才会使订单变成已支付。
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores isShowPayLoading and shows no payment page, unlike the real SDK call.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.e("YC", "支付宝支付（替身）orderStr=" + orderInfo + "：未支付");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
