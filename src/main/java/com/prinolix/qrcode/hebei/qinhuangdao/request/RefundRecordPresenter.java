/*
 * Fetches the refund record for one order number and passes either its JSON data or an error text
 * to a RefundRecordCallback. The constructor reads the saved QR parameter set from the
 * ParentActivity. queryRefundRecord builds a head with uid, token, parameter version and a current
 * timestamp. It then calls QrcodeRequest.getRefundRecord on a new thread and receives a typed Ack.
 * On the UI thread the Ack's response code decides which callback method runs, so a reply can
 * still end as an error.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.GetRefundRecordBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.util.TimeUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RefundRecordPresenter {
    public RefundRecordCallback callback;
    public Activity activity;
    /**
     * Replaced in the constructor by the parsed saved parameters. queryRefundRecord reads its city
     * QR parameter config version.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * The activity is cast to ParentActivity here and in queryRefundRecord, so it must be that
     * type.
     */
    public RefundRecordPresenter(Activity activity, RefundRecordCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    public void queryRefundRecord(String orderNo){
        // The head fields are read from preferences at call time, on the caller's thread.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        // This is the only presenter here that sets the head's current time.
        // TimeUtil.getCurrentTime is evaluated at call time, not when the thread runs.
        head.setCurrentTime(TimeUtil.getCurrentTime());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The order number goes into the body through the constructor, unchanged.
        GetRefundRecordBody requestBody = new GetRefundRecordBody(orderNo);
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // The reply is typed as Ack, so the response code, message and data arrive already
                // separated, with no string parsing here.
                qrcodeRequest.getRefundRecord(head, requestBody).subscribe(new Observer<Ack>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final Ack ack) {
                        // The code check and the callback both run on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a response code equal to the string "01" delivers data. Any
                                // other code sends the server's respMsg to showRefundError, so a
                                // reply received in onNext can still show up as an error.
                                if(ack.getRespCode().equals("01")){
                                    callback.showRefundRecord(ack.getData());
                                }else {
                                    callback.showRefundError(ack.getRespMsg());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failures use the same showRefundError as a non-"01"
                                // reply, passing only the exception message.
                                callback.showRefundError(e.getMessage());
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
     * showRefundError receives either a server respMsg or an exception message, and it cannot tell
     * which. Both methods run on the UI thread.
     */
    public interface RefundRecordCallback {
        public void showRefundRecord(JsonObject data);

        public void showRefundError(String error);
    }
}
