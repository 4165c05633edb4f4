/*
 * Queries the QR code server for version information and passes respCode, respMsg and data to
 * VersionCheckCallback. The constructor loads the stored QR parameter bean. versionCheck sends
 * only a Head holding the app id, local version name, city code and parameter version, with no
 * uid, token or body. It subscribes from a new thread and posts results back through
 * runOnUiThread. The activity must be a ParentActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class VersionCheckTask {

    public VersionCheckCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();

    public VersionCheckTask(Activity activity, VersionCheckCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // versionCheck dereferences paramBean directly, and fromJson returns null for unparseable
        // stored JSON, so valid stored parameters are required first.
        paramBean = (LoadQrcodeParamBean) com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }


    public void versionCheck() {

        final Head head = new Head();
        head.setAppId("YOUR_APP_ID");
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());
        head.setCityCode("01741260");
        head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

        // The Head is completed before the thread starts and is only read inside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Observable<String> observable = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/").versionCheck(head);
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final String s) {
                        Log.e("YC", "查询版本信息=" + s);
                        // On the UI thread the response becomes a list of respCode, respMsg and
                        // data, or null when it is not JSON holding all three.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> stringArrayList = com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil.parseRespFields(s);
                                callback.onVersionCheckSuccess(stringArrayList);
                            }
                        });

                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the error message is forwarded, and it may be null.
                                callback.onVersionCheckFailure(e.getMessage());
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


    public interface VersionCheckCallback {
        void onVersionCheckSuccess(ArrayList<String> strings);

        void onVersionCheckFailure(String e);
    }

}
