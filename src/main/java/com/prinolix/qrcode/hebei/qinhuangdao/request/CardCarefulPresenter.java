/*
 * Sends one card query to the QR-code server off the calling thread and returns the parsed reply
 * to a CardCarefulCallback on the UI thread. The constructor reads the saved QR parameter set
 * through the host ParentActivity. queryCardCareful builds a request head from that set and from
 * the stored login uid and token, then subscribes to QrcodeRequest.queryCardCareful. Replies and
 * errors both pass through runOnUiThread before the callback sees them, so the callback can touch
 * views directly.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class CardCarefulPresenter {
    public CardCarefulCallback callback;
    public Activity activity;
    /**
     * Replaced in the constructor by the parameters parsed from shared preferences. Its city QR
     * parameter config supplies the version written into every request head.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * The activity must be a ParentActivity, because both the constructor and queryCardCareful
     * cast it. Any other Activity throws ClassCastException here.
     */
    public CardCarefulPresenter(Activity activity, CardCarefulCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 查询用户年审
     */
    public void queryCardCareful(){
        // The head is filled on the calling thread, so uid, token and parameter version are read
        // at call time, before the worker thread exists.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The body is sent with no fields set; the head alone identifies the user.
        QueryCardCarefulRequestBody requestBody = new QueryCardCarefulRequestBody();
        // Every call starts a new thread. The Disposable is not kept, so a started request always
        // runs to its end, and two calls send two requests.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                qrcodeRequest.queryCardCareful(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String response) {
                        Logger.logMessage("年审记录=" + response);
                        // The reply is posted to the UI thread, and JsonUtil.parseRespFields runs
                        // there as well, just before showCardCarefulList receives the list.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showCardCarefulList(dataList);
                            }
                        });
                    }
                    @Override
                    public void onError(final Throwable e) {
                        // Only the throwable's message text reaches the callback, posted to the UI
                        // thread the same way as a reply.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showCardCarefulError(e.getMessage());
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
     * Implemented by the caller. The presenter invokes exactly one of these per request, always on
     * the UI thread.
     */
    public interface CardCarefulCallback {
        public void showCardCarefulList(ArrayList<String> dataList);

        public void showCardCarefulError(String error);
    }
}
