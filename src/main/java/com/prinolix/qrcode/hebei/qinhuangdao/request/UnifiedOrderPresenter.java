/*
 * Submits a unified order to the QR-code server and returns the parsed reply to an
 * UnifiedOrderCallback. The constructor loads the saved QR parameter set from the ParentActivity.
 * submitUnifiedOrder and submitUnifiedOrderWithPlate build the same head, from that set plus the
 * stored uid and token, and the same eight body fields. The second method also sets goodsOrderNum
 * and plateOrderId. Both call QrcodeRequest.unifiedOrder on a new thread and report through the
 * same two callback methods on the UI thread. The caller therefore cannot tell which method
 * produced a reply.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.UnifiedOrderRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * One instance can serve both submit methods, since they share the activity, the parameter set and
 * the callback.
 */
public class UnifiedOrderPresenter {
    public UnifiedOrderCallback callback;
    public Activity activity;
    /**
     * Overwritten in the constructor with the parsed saved parameters. Both submit methods copy
     * its city QR parameter config version into the head.
     */
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * The cast to ParentActivity makes that activity type a precondition for every method here.
     */
    public UnifiedOrderPresenter(Activity activity, UnifiedOrderCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    /**
     * 统一下单
     */
    public void submitUnifiedOrder(int rechargeAmount, String payPurpose, String cardNo, String payWay, String phoneNum, String cardArea, String readWay, String balance) {
        // The head is built on the calling thread, so uid, token and parameter version are read at
        // call time.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The eight arguments go into the body unchanged, with no range or null checks. The server
        // judges every value.
        UnifiedOrderRequestBody requestBody = new UnifiedOrderRequestBody();
        // rechargeAmount is an int and is forwarded as is; no unit conversion happens here.
        requestBody.setRechargeAmount(rechargeAmount);//充值金额
        requestBody.setPayPurpose(payPurpose);//消费用途
        requestBody.setCardNo(cardNo);//卡号
        requestBody.setPayWay(payWay);//支付方式
        requestBody.setPhoneNum(phoneNum);//手机号
        requestBody.setCardArea(cardArea);//卡片区域
        requestBody.setReadWay(readWay);//读卡方式
        // balance is passed as a String, exactly as the caller supplies it.
        requestBody.setBalance(balance);//读到的卡内余额
        // A new thread per submit, with no Disposable kept. Submitting twice sends two orders, and
        // nothing here prevents duplicates.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // The same unifiedOrder endpoint serves both submit methods; only the body fields
                // differ.
                qrcodeRequest.unifiedOrder(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String response) {
                        Log.e("YC", "统一下单=" + response);
                        // The raw reply has already been logged under the "YC" tag. Parsing with
                        // JsonUtil.parseRespFields and the callback both happen on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showOrderList(dataList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only the exception message is forwarded to showOrderError, on the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showOrderError(e.getMessage());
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
     * 统一下单，附带订单类型和平台订单号
     */
    public void submitUnifiedOrderWithPlate(int rechargeAmount, String payPurpose, String cardNo, String payWay, String phoneNum, String cardArea, String readWay, String balance, boolean isOldCard, String plateOrderId) {
        // The head is built exactly as in submitUnifiedOrder. A change to one head setup must be
        // repeated in the other.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid(((ParentActivity) activity).sharePreferenceLogin.getUid());// 用户id
        head.setToken(((ParentActivity) activity).sharePreferenceLogin.getToken());
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());// 二维码城市参数配置版本号

        // The first eight fields match submitUnifiedOrder; only the two fields set after them
        // differ.
        UnifiedOrderRequestBody requestBody = new UnifiedOrderRequestBody();
        requestBody.setRechargeAmount(rechargeAmount);//充值金额
        requestBody.setPayPurpose(payPurpose);//消费用途
        requestBody.setCardNo(cardNo);//卡号
        requestBody.setPayWay(payWay);//支付方式
        requestBody.setPhoneNum(phoneNum);//手机号
        requestBody.setCardArea(cardArea);//卡片区域
        requestBody.setReadWay(readWay);//读卡方式
        requestBody.setBalance(balance);//读到的卡内余额

        // The boolean chooses between two fixed strings. For example, isOldCard true sends "OLD"
        // and false sends "LOVE"; no other value is possible from this method.
        requestBody.setGoodsOrderNum(isOldCard ? "OLD" : "LOVE");//敬老卡为 OLD，否则为 LOVE
        // plateOrderId is forwarded unchanged, including a null.
        requestBody.setPlateOrderId(plateOrderId);//平台订单号
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // The reply flows through the same parse and callback path as submitUnifiedOrder,
                // so both methods report through showOrderList and showOrderError.
                qrcodeRequest.unifiedOrder(head, requestBody).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String response) {
                        Log.e("YC", "统一下单=" + response);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> dataList = JsonUtil.parseRespFields(response);
                                callback.showOrderList(dataList);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showOrderError(e.getMessage());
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
     * Shared by both submit methods. One of these two runs per submit, on the UI thread.
     */
    public interface UnifiedOrderCallback {
        public void showOrderList(ArrayList<String> dataList);

        public void showOrderError(String error);
    }
}
