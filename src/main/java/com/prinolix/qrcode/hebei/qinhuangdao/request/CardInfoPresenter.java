/*
 * Looks up a user's QR-code status on the server for a given phone number and pay type, and
 * returns the parsed reply to a CardInfoCallback. The constructor loads the stored QR parameter
 * set from the ParentActivity. queryCardInfo combines it with the saved login uid and token into a
 * request head, runs QrcodeRequest.queryCardInfo on a new thread and posts the outcome to the UI
 * thread. The host activity therefore has to be a ParentActivity, with login and parameter
 * preferences already saved.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QrcodeStatusQueryRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CardInfoPresenter {
    public CardInfoCallback callback;
    public Activity activity;
    /**
     * Overwritten in the constructor with the parsed saved parameters. Only its city QR parameter
     * config version is read later, for the request head.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * Casting the activity to ParentActivity makes that type a precondition for building this
     * presenter.
     */
    public CardInfoPresenter(Activity activity, CardInfoCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 用户二维码状态查询
     */
    public void queryCardInfo(String phoneNum, String qrPayType){
        // The head values come from preferences at call time. A login that changes after the call
        // starts does not affect a request already sent.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // phoneNum and qrPayType go into the body exactly as given; nothing here checks them for
        // null or empty.
        QrcodeStatusQueryRequestBody requestBody = new QrcodeStatusQueryRequestBody();
        requestBody.setPhoneNum(phoneNum);
        requestBody.setQrPayType(qrPayType);
        // The request runs on a throwaway thread with no handle kept, so it cannot be cancelled or
        // joined from here.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                qrcodeRequest.queryCardInfo(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String response) {
                        // The raw reply is logged under the "YC" tag before parsing, so the log
                        // holds the unparsed server text.
                        Log.e("YC", "查询二维码用户信息=" + response);
                        // The callback and JsonUtil.parseRespFields both run on the UI thread,
                        // after the reply has been handed over from the request thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showCardInfoList(dataList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // On failure only e.getMessage() is passed on. The callback gets the text,
                        // not the exception.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showCardInfoError(e.getMessage());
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


    /**
     * The presenter calls one of these per query, always from the UI thread.
     */
    public interface CardInfoCallback {
        public void showCardInfoList(ArrayList<String> dataList);

        public void showCardInfoError(String error);
    }
}
