/*
 * Fetches the city QR parameters on a new background thread and reports back on the activity's UI
 * thread, success as a field list from JsonUtil.parseRespFields, failure as the error message. The
 * activity must be a ParentActivity, since its version name goes into the request head, and uid
 * and token are sent empty.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.http.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 加载城市二维码参数
 */
public class LoadQrcodeParamRequest {
    public QrcodeParamCallback callback;
    public Activity activity;

    public LoadQrcodeParamRequest(Activity activity, QrcodeParamCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void execute() {
        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        // Throws ClassCastException if the activity is not a ParentActivity.
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setCityQrParamVersion("");// 尚无参数，版本号为空
        head.setUid("");
        head.setToken("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // head is final so the anonymous Runnable can capture it.
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").loadQrcodeParam(head);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String s) {
                        Log.e("YC", "加载参数=" + s);
                        // Parsing and the callback both run on the UI thread, so callers may touch
                        // views directly.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = JsonUtil.parseRespFields(s);
                                callback.onLoadqrcodeparamSucces(stringArrayList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getMessage can return null, so the callback must accept a null
                                // message.
                                callback.onLoadqrcodeparamFaild(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }).start();
    }

    public interface QrcodeParamCallback {
        void onLoadqrcodeparamSucces(ArrayList<String> result);

        void onLoadqrcodeparamFaild(String resultMsg);
    }
}
