/*
 * Requests a QR card from the QR code server for a phone number and pay type. The constructor
 * loads the QR parameter bean from the activity's stored parameter JSON. applyQrcode then builds a
 * Head from that bean plus the login uid and token, subscribes to the request from a new thread,
 * and hands the parsed response fields or the error message to ApplyQrcodeCallback on the UI
 * thread. The activity must be a ParentActivity, since every step casts it.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ApplyQrcodeRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ApplyQrcodeTask {
    public ApplyQrcodeCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public ApplyQrcodeTask(Activity activity, ApplyQrcodeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // applyQrcode requires this to parse, because fromJson yields null on failure and
        // paramBean is dereferenced there without a check.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void applyQrcode(final String phoneNum, final String qrPayType) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        // The version comes from the bean loaded at construction, so a task built before the
        // stored parameters change keeps sending the old version.
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        final ApplyQrcodeRequestBody requestBody = new ApplyQrcodeRequestBody();
        requestBody.setPhoneNum(phoneNum);
        requestBody.setQrPayType(qrPayType);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").applyQrCard(head, requestBody);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String response) {
                        Log.e("YC", "开电子二维码卡=" + response);
                        // The response is parsed on the UI thread, and parseRespFields returns
                        // null for malformed JSON, so onApplyQrcodeResult can receive null.
                        // Otherwise the list holds respCode, respMsg and data in that order.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(response);
                                callback.onApplyQrcodeResult(stringArrayList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the throwable's message is passed on, and it may be null.
                                callback.onApplyQrcodeFailure(e.getMessage());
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


    public interface ApplyQrcodeCallback {
        void onApplyQrcodeResult(ArrayList<String> strings);

        void onApplyQrcodeFailure(String e);
    }

}
