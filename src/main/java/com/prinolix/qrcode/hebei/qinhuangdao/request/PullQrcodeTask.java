/*
 * Asks the QR code server to fill a QR card for a user and pay way, and returns respCode, respMsg
 * and data through PullQrcodeCallback. The constructor loads the stored QR parameter bean.
 * pullQrcode builds an authenticated Head from that bean and the login preferences, fills the
 * request body, subscribes from a new thread and posts the parsed result or the error message back
 * with runOnUiThread. The activity must be a ParentActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.PullQrcodeRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PullQrcodeTask {

    public PullQrcodeCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public PullQrcodeTask(Activity activity, PullQrcodeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // pullQrcode dereferences paramBean directly, and fromJson yields null when the stored
        // parameter JSON fails to parse, so valid parameters must be stored before calling it.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void pullQrcode(String phoneNum, String platformUserId, String qrCardNo, String payWay) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        // The version comes from the bean read at construction, so later changes to the stored
        // parameters do not reach this task.
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        final PullQrcodeRequestBody requestBody = new PullQrcodeRequestBody();
        requestBody.setPayWay(payWay);
        requestBody.setPhoneNum(phoneNum);
        requestBody.setPlatformUserId(platformUserId);
        requestBody.setQrCardNo(qrCardNo);

        // The head and body are finished on the calling thread before the new thread captures
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").pullQrcode(head, requestBody);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String s) {
                        Log.e("YC", "填充二维码=" + s);
                        // The callback runs on the UI thread. It gets null when the response is
                        // not JSON or lacks any of respCode, respMsg or data.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(s);
                                callback.onPullQrcodeSuccess(stringArrayList);
                            }

                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the throwable's message is forwarded, and it may be null.
                                callback.onPullQrcodeFailure(e.getMessage());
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


    public interface PullQrcodeCallback {
        void onPullQrcodeSuccess(ArrayList<String> strings);

        void onPullQrcodeFailure(String e);
    }

}
