/*
 * Runs a gateway order query for the logged-in user and hands the parsed reply to an
 * OrderQueryCallback. The constructor loads the stored QR parameter set from the ParentActivity.
 * queryOrder builds a head from that set and the saved uid and token, and fills the body with a
 * selection type, a parameter type and a parameter value. It then calls QrcodeRequest.queryOder on
 * a new thread. The reply, or the error message, is delivered on the UI thread.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.OrderQueryRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class OrderQueryPresenter {
    public OrderQueryCallback callback;
    public Activity activity;
    /**
     * Set from saved preference JSON in the constructor. Its city QR parameter config version is
     * copied into every head that queryOrder sends.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * Requires a ParentActivity, since the preferences and version name are reached through that
     * cast.
     */
    public OrderQueryPresenter(Activity activity, OrderQueryCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 用户网关订单查询
     */
    public void queryOrder(String selectType, String selectPramType, String selectPram) {
        // The head is built synchronously, so a missing parameter config fails in the caller's
        // thread, before any network work starts.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The three arguments are stored as given, with no validation or defaults, so their
        // meaning and allowed values are settled by the server.
        OrderQueryRequestBody requestBody = new OrderQueryRequestBody();
        requestBody.setSelectType(selectType);//查询类型
        requestBody.setSelectPramType(selectPramType);;//查询参数类型
        requestBody.setSelectPram(selectPram);;//查询参数
        // Each call starts its own thread without keeping a Disposable, so overlapping queries can
        // finish in any order.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // The server method is spelled queryOder, and it is called with the head and body
                // built above.
                qrcodeRequest.queryOder(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(final String response) {
                        // The raw reply is logged under the "YC" tag before it is parsed.
                        Log.e("YC", "用户网关订单查询=" + response);
                        // JsonUtil.parseRespFields runs here on the UI thread, so the callback
                        // receives a ready list.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showOrderQueryList(dataList);
                            }
                        });
                    }
                    @Override
                    public void onError(final Throwable e) {
                        // Failures reach the callback as the exception's message text only, on the
                        // UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showOrderQueryError(e.getMessage());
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
     * Exactly one of these fires per query, on the UI thread.
     */
    public interface OrderQueryCallback {
        public void showOrderQueryList(ArrayList<String> dataList);

        public void showOrderQueryError(String error);
    }
}
