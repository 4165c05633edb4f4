/*
 * Started service that forwards a pay_result bundle as an ACTION_PAY_RESULT broadcast and then
 * stops itself. The target package comes from the static ScanCodePayWebViewActivity.bundleName;
 * when that is null or empty, the broadcast is sent without a package restriction.
 */
package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.chinaums.pppay.quickpay.ScanCodePayWebViewActivity;

/**
 * 接收网页结束时的支付结果（pay_result），以广播交给发起方（bundleName 所指的应用）。
 */
public class QuickPayService extends Service {

    public static final String ACTION_PAY_RESULT = "com.chinaums.pppay.action.PAY_RESULT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle result = intent == null ? null : intent.getBundleExtra("pay_result");
        if (result != null) {
            Log.e("YC", "快捷支付结果: " + result);
            Intent broadcast = new Intent(ACTION_PAY_RESULT);
            if (ScanCodePayWebViewActivity.bundleName != null && ScanCodePayWebViewActivity.bundleName.length() > 0) {
                broadcast.setPackage(ScanCodePayWebViewActivity.bundleName);
            }
            broadcast.putExtra("pay_result", result);
            sendBroadcast(broadcast);
        }
        // stopSelf(startId) stops the service only if no newer start request has arrived;
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
