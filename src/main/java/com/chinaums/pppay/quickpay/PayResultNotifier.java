package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so each new instance replaces the handler, view and params used for the
 * next result.
 */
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

    public final static void onPayResult(Bundle result_) {
        // The raw bundle is kept for getResult. From here on, result names the local JSON object,
        // which shadows the field.
        result = result_;
        JSONObject result = new JSONObject();
        try {
            // If a key is missing, getString returns null, and put with null leaves that key out
            // of the JSON.
            result.put("errCode", result_.getString("resultStatus"));
            result.put("errInfo", result_.getString("resultInfo"));
            // Nothing reaches the page if the token is not a valid dotted callback name.
            FastPayBridge.callJs(handler, webView, payParams.getToken(), result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
