/*
 * Starts payment in a channel SDK from the parameters of a unified order reply. Each start method
 * only launches the channel and returns. Alipay reports back through a message on the caller's
 * handler and the Unify plugin through the given listener; the union pay and WeChat calls report
 * nothing here, so the caller learns the outcome by querying the order afterwards.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayResultListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.WeichatBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

import java.util.Map;

/**
 * 把统一下单返回的支付参数交给支付渠道（银联、支付宝、微信、银联商务支付宝）
 */
public class PayUtil {
    /** 支付宝结果消息的 what，obj 为 Map<String, String>（resultStatus、result、memo） */
    public static final int SDK_PAY_FLAG = 1;
    /** 银联控件模式：00 正式环境 */
    private static final String UNION_MODE = "00";

    public static void startUnionPay(Activity activity, String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, UNION_MODE);
    }

    /**
     * 支付宝支付需在子线程调用，结果通过 handler 发回主线程
     */
    public static void startAlipay(final Activity activity, final String orderStr, final Handler handler) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // is posted back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderStr, true);
                Log.e("YC", "支付宝结果=" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The handler decides which thread handles the result; ActivityPayPurse passes one
                // bound to the main looper.
                handler.sendMessage(msg);
            }
        }).start();
    }

    public static void startWechatPay(Activity activity, WeichatBean weichatBean) {
        WeichatBean.PayParamBean param = weichatBean.getPayParam();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, param.getAppId());
        // The app is registered with the SDK under the appId from the payload before the request
        // is sent.
        api.registerApp(param.getAppId());
        PayReq req = new PayReq();
        req.appId = param.getAppId();
        req.partnerId = param.getPartnerId();
        req.prepayId = param.getPrepayId();
        req.packageValue = param.getPackageValue();
        req.nonceStr = param.getNonceStr();
        req.timeStamp = param.getTimeStamp();
        req.sign = param.getSign();
        // sent only tells whether the request was handed to WeChat; the payment result does not
        // come back through this method.
        boolean sent = api.sendReq(req);
        Log.e("YC", "微信支付请求已发送=" + sent);
    }

    public static void startUnionAlipay(Activity activity, String payParamStr, final UnifyPayResultListener listener) {
        String merchantOrderId = null;
        try {
            // optString returns null when the key is absent; a payload that is not JSON is logged
            // and orderId stays null, but the request is still sent.
            merchantOrderId = new JSONObject(payParamStr).optString("merchantOrderId", null);
        } catch (Exception e) {
            Log.e("YC", "银联商务支付参数解析失败=" + e);
        }
        final String orderId = merchantOrderId;
        UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(activity);
        plugin.setListener(new UnifyPayPlugin.UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                listener.onPayResult(resultCode, orderId);
            }
        });
        plugin.sendPayRequest(UnifyPayPlugin.CHANNEL_ALIPAY, payParamStr);
    }
}
