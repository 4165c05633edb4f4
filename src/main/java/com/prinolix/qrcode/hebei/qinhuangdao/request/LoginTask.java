/*
 * Logs in with a phone number and SMS check code, and passes the server's respCode, respMsg and
 * data fields to LoginCallback. The constructor loads the stored QR parameter bean. login builds a
 * Head and a body, subscribes from a new thread and returns both outcomes to the UI thread through
 * runOnUiThread. The activity must be a ParentActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.LoginRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class LoginTask {
    public LoginCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public LoginTask(Activity activity, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // login reads paramBean's config without a null check, while fromJson returns null for
        // unparseable stored JSON, so the stored parameters must be valid first.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void login(String phoneNum,String checkCode) {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        // Unlike the other request tasks, no uid or token is set here, and the body carries only
        // the phone number and check code.
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        final LoginRequestBody loginRequestBody = new LoginRequestBody();
        loginRequestBody.setCheckCode(checkCode);
        loginRequestBody.setPhoneNum(phoneNum);

        new Thread(new Runnable() {
           @Override
           public void run() {
               Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").login(head, loginRequestBody);
               observable.subscribe(new Observer<String>() {
                   @Override
                   public void onSubscribe(Disposable d) {

                   }

                   @Override
                   public void onNext(final String s) {
                       Log.e("YC", "登录=" + s);
                       // On the UI thread the response is split into respCode, respMsg and data. A
                       // malformed response gives the callback null instead of a list.
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(s);
                               callback.onLoginSuccess(stringArrayList);
                           }
                       });

                   }

                   @Override
                   public void onError(final Throwable e) {
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // The failure callback receives only the error message, which can
                               // be null.
                               callback.onLoginFailure(e.getMessage());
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


    public interface LoginCallback {
        void onLoginSuccess(ArrayList<String> strings);

        void onLoginFailure(String e);
    }

}
