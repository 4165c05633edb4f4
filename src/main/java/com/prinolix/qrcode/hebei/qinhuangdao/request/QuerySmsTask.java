/*
 * Requests an SMS check code for a phone number and returns respCode, respMsg and data through
 * QuerySmsCallback. querySms stamps the Head with the current time and derives a check value from
 * the fixed city code, the phone number and that same time. It then subscribes from a new thread
 * and posts the parsed result or the error message back with runOnUiThread. The constructor's
 * parameter bean supplies the parameter version, and the activity must be a ParentActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QuerySmsRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.util.CheckCodeUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class QuerySmsTask {
    public QuerySmsCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public QuerySmsTask(Activity activity, QuerySmsCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // querySms reads paramBean without a null check, and fromJson returns null when the stored
        // parameter JSON does not parse, so valid stored parameters are needed first.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void querySms(String phoneNum) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        // The time is captured once, so the header's currentTime and the check value are built
        // from the identical string.
        String nowTime = DateUtil.formatNow();
        head.setCurrentTime(nowTime);
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        final QuerySmsRequestBody smsRequestBody = new QuerySmsRequestBody();
        smsRequestBody.setPhoneNum(phoneNum);
        // 校验值：城市码+手机号的校验串，再拼接当前时间校验串的前5位
        String checkStr1 = CheckCodeUtil.checkCode("01741260" + phoneNum);
        // substring(0, 5) throws StringIndexOutOfBoundsException if checkCode returns fewer than
        // five characters.
        String checkStr2 = CheckCodeUtil.checkCode(nowTime).substring(0, 5);
        String checkValue = checkStr1 + checkStr2;
        smsRequestBody.setCheckvalue(checkValue);


        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").querySms(head, smsRequestBody);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final String s) {
                        Log.e("YC", "获取验证码=" + s);
                        // Parsing runs on the UI thread. A response missing any of the three
                        // fields reaches the callback as null.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(s);
                                callback.onQuerySmsSuccess(stringArrayList);
                            }
                        });

                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQuerySmsFailure(e.getMessage());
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


    public interface QuerySmsCallback {
        void onQuerySmsSuccess(ArrayList<String> strings);

        void onQuerySmsFailure(String e);
    }

}
