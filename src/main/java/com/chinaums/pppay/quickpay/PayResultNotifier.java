/*
 * Keeps, in static fields, the WebView, handler and PayParams of the latest payment, so a later
 * static onPayResult can report back to that page. Building an instance is what sets them up, and
 * a new instance replaces the previous target. The ctx and args arguments are not stored.
 */
package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultNotifier {
    private static Bundle result;
    static Handler handler;
    private static WebView webView;
    private static PayParams payParams;

    public PayResultNotifier(Context ctx, WebView view, PayParams p, Bundle args, Handler hlr) {
        handler = hlr;
        webView = view;
        payParams = p;
    }

    public static Bundle getResult() {
        return result;
    }

    /**
     * Maps resultStatus and resultInfo to errCode and errInfo. A missing key leaves that field out
     * of the JSON. Needs a constructor to have run first, because payParams is read for the
     * callback token.
     */
    public final static void onPayResult(Bundle payResult) {
        // The raw bundle is kept for getResult.
        result = payResult;
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", payResult.getString("resultStatus"));
            json.put("errInfo", payResult.getString("resultInfo"));
            FastPayBridge.callJs(handler, webView, payParams.getToken(), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
