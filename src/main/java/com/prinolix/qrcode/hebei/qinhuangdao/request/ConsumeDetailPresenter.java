/*
 * Fetches QR-code consumption records for one card and hands them, parsed into a list of strings,
 * to a ConsumeDetailCallback. The constructor pulls the saved QR parameter set from the
 * ParentActivity. queryConsumeDetail builds a head from that set plus the stored uid and token,
 * fills the body from its four arguments, and calls QrcodeRequest.consumeDetailQuery on a new
 * thread. Results and errors are posted back with runOnUiThread. The callback therefore always
 * runs on the main thread, whichever thread the observable delivers on.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.ConsumeDetailRequestBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ConsumeDetailPresenter {
    public ConsumeDetailCallback callback;
    public Activity activity;
    /**
     * Reassigned from saved JSON in the constructor. queryConsumeDetail reads its city QR
     * parameter config version into each head.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * The constructor and every query cast the activity to ParentActivity, so this presenter can
     * only be used from that activity type.
     */
    public ConsumeDetailPresenter(Activity activity, ConsumeDetailCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 二维码消费记录查询
     */
    public void queryConsumeDetail(String phoneNum, String platformUserId, String qrCardNo, String sourceType){
        // The uid and token are read from login preferences when this method is called, not when
        // the presenter is built.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The four arguments are copied unchanged into the body. For example, a null sourceType is
        // passed on as null, with no default applied here.
        ConsumeDetailRequestBody requestBody = new ConsumeDetailRequestBody();
        requestBody.setPhoneNum(phoneNum);
        requestBody.setPlatformUserId(platformUserId);
        requestBody.setSourceType(sourceType);
        requestBody.setQrCardNo(qrCardNo);
        // Each query gets its own thread, and no Disposable is stored. Repeated taps therefore
        // send parallel requests, whose replies can reach the callback in any order.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // The server method is consumeDetailQuery, a different name from this presenter's
                // queryConsumeDetail.
                qrcodeRequest.consumeDetailQuery(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String response) {
                        // The full reply text is logged under the "YC" tag before it is parsed.
                        Log.e("YC", "二维码记录查询=" + response);
                        // The reply is parsed with JsonUtil.parseRespFields on the UI thread,
                        // inside this runnable, right before showConsumeDetailList is called.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showConsumeDetailList(dataList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The error path sends only the message string, also on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showConsumeDetailError(e.getMessage());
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
     * Exactly one method runs per request, on the UI thread.
     */
    public interface ConsumeDetailCallback {
        public void showConsumeDetailList(ArrayList<String> dataList);

        public void showConsumeDetailError(String error);
    }
}
