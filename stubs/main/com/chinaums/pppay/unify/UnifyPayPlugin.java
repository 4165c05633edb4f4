// 替身：替代银联商务统一支付插件的支付宝入口 UnifyPayPlugin（不在 Maven Central 上）。
// 计费服务：sendPayRequest 一律答“未支付”（resultCode 1000）；只有测试自己调用服务端替身的支付通知才会使订单变成已支付。
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    /** 支付宝渠道 */
    public static final String CHANNEL_ALIPAY = "02";

    private UnifyPayListener listener;

    public interface UnifyPayListener {
        void onResult(String resultCode, String resultInfo);
    }

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener before returning and opens no payment app, unlike the real plugin.
     */
    public void sendPayRequest(String payChannel, String payData) {
        Log.e("YC", "银联商务支付宝（替身）channel=" + payChannel + " payData=" + payData + "：未支付");
        if (listener != null) {
            listener.onResult("1000", "未支付");
        }
    }
}
