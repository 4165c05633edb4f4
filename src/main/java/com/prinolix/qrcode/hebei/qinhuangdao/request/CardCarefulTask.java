/*
 * Submits a cardholder's name, ID card and card number to the QR code server under either the OLD
 * or the LOVE type, and reports the parsed result through CardCarefulCallback. The constructor
 * loads the stored QR parameter bean. cardCareful builds an authenticated Head, using the uid and
 * token from the login preferences, fills the request body, subscribes from a new thread and posts
 * both result and error back with runOnUiThread. The activity must be a ParentActivity because
 * every header value is read through that cast.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CardCarefulTask {
    public CardCarefulCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public CardCarefulTask(Activity activity, CardCarefulCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // cardCareful reads paramBean without a null check, and fromJson returns null when the
        // stored parameter JSON does not parse, so valid stored parameters are a precondition.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void cardCareful(boolean isOld, String name, String idcard, String cardNo) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        final CardCarefulRequestBody requestBody = new CardCarefulRequestBody();
        // When isOld is true the type is OLD, otherwise it is LOVE; no other type value is ever
        // sent.
        requestBody.setType(isOld?"OLD":"LOVE");
        requestBody.setName(name);
        requestBody.setIDCard(idcard);
        requestBody.setCardNo(cardNo);




        // The head and body are built on the calling thread and captured as finals, and only the
        // subscription runs on the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").cardCareful(head, requestBody);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String s) {
                        Logger.logMessage("年审=" + s);
                        // Parsing happens on the UI thread. A null list means the response was not
                        // JSON holding respCode, respMsg and data.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(s);
                                callback.onCardCarefulSuccess(stringArrayList);
                            }
                        });

                    }

                    @Override
                    public void onError(final Throwable e) {
                     activity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             // Only the throwable's message reaches the callback, and it may be
                             // null.
                             callback.onCardCarefulFailure(e.getMessage());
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


    public interface CardCarefulCallback {
        void onCardCarefulSuccess(ArrayList<String> strings);
        void onCardCarefulFailure(String e);
    }

}
