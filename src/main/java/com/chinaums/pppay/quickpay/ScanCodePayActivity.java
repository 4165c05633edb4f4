/*
 * Runs one quick-pay round trip off the UI thread and then finishes. onCreate reads the extra_args
 * bundle. A worker thread builds a PrepayRequest, packs its JSON with MessagePacker, sends it
 * through SocketClient and parses the reply as a TradeStatusResponse. The code and message go into
 * a result bundle, or "fail" and the exception message if anything throws. Back on the UI thread,
 * PayResultNotifier.onPayResult receives that bundle, and then the activity finishes.
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.message.PrepayRequest;
import com.chinaums.pppay.message.TradeStatusResponse;
import com.chinaums.pppay.net.MessagePacker;
import com.chinaums.pppay.net.SocketClient;

/**
 * 快捷支付页：把 extra_args（网页的支付参数）经前置支付，结果（resultStatus、resultInfo）交给
 * PayResultNotifier，由它回调网页。
 */
public class ScanCodePayActivity extends Activity {

    /**
     * Read timeout handed to SocketClient.send.
     */
    private static final int READ_TIMEOUT = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getIntent().getBundleExtra("extra_args");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle result = new Bundle();
                try {
                    PrepayRequest request = new PrepayRequest();
                    // A missing extras bundle leaves sessionToken null rather than failing at this
                    // point.
                    request.sessionToken = args == null ? null : args.getString("sessionToken");
                    byte[] packet = MessagePacker.buildRequest(request.toJson().getBytes("UTF-8"),
                            request.getTransactionCode(), request.nonce);
                    byte[] reply = SocketClient.send(packet, READ_TIMEOUT, null);
                    TradeStatusResponse response = BaseResponse.parse(new String(reply, "UTF-8"), TradeStatusResponse.class);
                    result.putString("resultStatus", response.getCode());
                    result.putString("resultInfo", response.getMessage());
                } catch (Exception e) {
                    Log.e("YC", "快捷支付失败: " + e);
                    result.putString("resultStatus", "fail");
                    result.putString("resultInfo", e.getMessage());
                }
                // The socket work stays on the worker thread because Android rejects network I/O
                // on the main thread; only the notifier call and finish are posted back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayResultNotifier.onPayResult(result);
                        finish();
                    }
                });
            }
        }).start();
    }
}
