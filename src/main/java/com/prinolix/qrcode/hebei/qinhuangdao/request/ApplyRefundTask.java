/*
 * Submits a refund request for an amount given in yuan and reports the outcome through
 * ApplyRefundCallback. Unlike the other request tasks, it takes a ParentActivity directly, reads
 * the parameter version from AppConfigManager and stamps the header with the current time. It also
 * lets RxJava move the call to the io scheduler and deliver results on the main thread. A progress
 * indicator is shown before subscribing and dismissed on both success and error.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.Ack;
import com.valteren.whpe.qrcode.bean.request.ApplyRefundBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApplyRefundTask {
    public ParentActivity parentActivity;
    public ApplyRefundCallback callback;

    public ApplyRefundTask(ParentActivity parentActivity, ApplyRefundCallback callback) {
        this.callback = callback;
        this.parentActivity = parentActivity;

    }


    public void applyRefund(String amount, String uniqueKey, String refundReason) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(parentActivity.getLocalVersionName());
        head.setCityCode("01741260");
        head.setUid(parentActivity.sharePreferenceLogin.getUid());
        head.setToken(parentActivity.sharePreferenceLogin.getToken());
        head.setCurrentTime(TimeUtil.nowString());
        head.setCityQrParamVersion(AppConfigManager.getQrcodeParamBean().getCityQrParamConfig().getParamVersion());



        // 元转换为分
        double money = Double.parseDouble(amount);
        // Rounding rather than truncating keeps floating-point error from losing a fen: "19.99"
        // gives 1998.9999999999998, which rounds to 1999 where a plain cast would give 1998. A
        // non-numeric amount throws before the progress indicator is shown, and no callback fires.
        int orderMoney = (int) Math.round(money * 100);
        final ApplyRefundBody applyRefundBody = new ApplyRefundBody(orderMoney + "", uniqueKey, refundReason);
        parentActivity.showProgress();
        Observable observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").applyRefund(head, applyRefundBody);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Ack>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Ack ack) {

                parentActivity.dissmissProgress();
                // Only respCode "01" counts as success and passes data on; any other code reports
                // respMsg as the failure.
                if(ack.getRespCode().equals("01")){
                    callback.onRefundSuccess(ack.getData());
                }else{
                    callback.onRefundFailure(ack.getRespMsg());
                }
            }

            @Override
            public void onError(final Throwable e) {
                parentActivity.dissmissProgress();
                // observeOn already delivers onError on the main thread, so runOnUiThread runs the
                // callback immediately rather than queuing it.
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRefundFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });



    }


    public interface ApplyRefundCallback {
        void onRefundSuccess(JsonObject data);
        void onRefundFailure(String e);
    }

}
