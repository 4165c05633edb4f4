/*
 * Connects a WebView page to native payment screens through JavaScript-exposed methods. create
 * stores the context in the static appContext, which the static finish methods also use, so a
 * bridge must exist before the page calls them. payWithFastPay turns the page's JSON into a
 * Bundle, arms a PayResultNotifier with the callback token, and starts ScanCodePayActivity. When
 * the result arrives, PayResultNotifier goes through callJs to call the page function named by
 * that token. The pppayPluginFinish methods instead send the page's JSON to QuickPayService as
 * "pay_result" and finish the hosting activity.
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FastPayBridge {
    /**
     * Static and overwritten by every constructor, so the most recently created bridge decides the
     * context that all calls use.
     */
    static Context appContext; //为了启动activity需要到上下文对象

    Handler handler = null;

    private WebView webView;

    /**
     * Private constructor; instances come from create.
     */
    private FastPayBridge(Context context, Handler handler, WebView webView) {
        this.appContext = context;
        this.handler = handler;
        this.webView = webView;
    }


    /**
     * Does nothing unless token is a dotted identifier. Otherwise it posts, 100 ms later on the
     * handler's thread, a javascript: URL that calls the token with errCode as a quoted string.
     * For example, token "app.onPay" with errCode {"errCode":"0000"} loads
     * javascript:app.onPay("{\"errCode\":\"0000\"}").
     */
    public static void callJs(final Handler handler, final WebView webView, final String token, final String errCode) {
        if (!isCallbackName(token)) {
            return;
        }
        final String arg = JSONObject.quote(errCode).replace("%", "\\u0025");
        Runnable runnable = new Runnable() {
            public void run() {
                StringBuffer b = new StringBuffer();
                b.append("javascript:").append(token).append("(").append(arg).append(")");
                webView.loadUrl(b.toString());
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Splits on '.' with limit -1, so empty parts such as in "a." or "a..b" are kept and rejected.
     * Each part must start with a Java identifier start character, and every later character must
     * be an identifier part that is not ignorable. So "window.pay" passes, while "pay()", "" and
     * null fail.
     */
    private static boolean isCallbackName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static FastPayBridge create(Context context, Handler handler, WebView webView) {
        return new FastPayBridge(context, handler, webView);
    }

    /**
     * 此方法为接收h5返回的支付结果
     */
    @JavascriptInterface
    public static void pppayPluginFinish(String payParameter) {
        // Gson parses into a String-to-String map, so every value must be a scalar. Only
        // JSONException is caught here, so a Gson failure on a nested object is not caught.
        try {
            Bundle extras = new Bundle();
            JSONObject json = new JSONObject(payParameter);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> argsMap = gson.fromJson(json.toString(),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            Set<String> argsKeys = argsMap.keySet();
            Iterator<String> iter = argsKeys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                extras.putString(key, argsMap.get(key));
            }
            // The service gets the copied entries under "pay_result". Then appContext is cast to
            // Activity and finished, so it must be an Activity or the cast throws.
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", extras);
            appContext.startService(intent);
            ((Activity) appContext).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as the one-argument form, and also records errorCode.
     */
    @JavascriptInterface
    public static void pppayPluginFinish(String payParameter, String errorCode) {
        try {
            Bundle extras = new Bundle();
            JSONObject json = new JSONObject(payParameter);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> argsMap = gson.fromJson(json.toString(),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            Set<String> argsKeys = argsMap.keySet();
            Iterator<String> iter = argsKeys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                extras.putString(key, argsMap.get(key));
            }
            // Put after the copy, so it replaces any "errCode" key that came from the page's JSON.
            extras.putString("errCode", errorCode);
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", extras);
            appContext.startService(intent);
            ((Activity) appContext).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method because it needs this bridge's webView and handler to deliver the result
     * later.
     */
    @JavascriptInterface
    public void payWithFastPay(String payParameter, final String token) {
        try {
            Bundle extras = new Bundle();
            JSONObject json = new JSONObject(payParameter);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> argsMap = gson.fromJson(json.toString(),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            Set<String> argsKeys = argsMap.keySet();
            Iterator<String> iter = argsKeys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                extras.putString(key, argsMap.get(key));
            }

            // The caller identity comes from static fields and is put after the copy, so it
            // overwrites page keys with the same names.
            extras.putString("bundleName", ScanCodePayWebViewActivity.bundleName); 
            extras.putString("callerAppName", ScanCodePayWebViewActivity.callerAppName); 
            // Only the token is set. It names the page function that callJs later calls. The
            // notifier is then installed on the WebView, which must be a ScanCodePayWebView or the
            // cast throws.
            final PayParams p = new PayParams();
            p.setToken(token);

            ((ScanCodePayWebView) webView).payResultNotifier =
                    new PayResultNotifier(appContext, webView, p, extras, handler);

            Intent intent = new Intent(appContext, ScanCodePayActivity.class);
            intent.putExtra("extra_args", extras);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
