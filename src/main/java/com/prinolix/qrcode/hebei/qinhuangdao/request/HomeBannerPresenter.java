/*
 * Queries the news list service for banner or help entries with an anonymous head, on a new
 * background thread, and hands the result or error message to the HomeBannerView on the UI thread.
 * The activity must be a ParentActivity for its version name. It differs from HomeNewsPresenter
 * only in the log text and the callback methods.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页顶部广告 / 使用帮助页面列表查询（不需要已保存的城市参数）
 */
public class HomeBannerPresenter {
    public HomeBannerView callback;
    public Activity activity;

    public HomeBannerPresenter(Activity activity, HomeBannerView callback) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * page, phoneNum and type go into the request body unchanged; type selects which list is
     * queried, and null arguments are passed on as null.
     */
    public void queryHomeBanner(String page, String phoneNum, String type) {
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        // Throws ClassCastException if the activity is not a ParentActivity.
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        head.setUid("");// 用户id
        head.setToken("");
        head.setCityQrParamVersion("");// 二维码城市参数配置版本号

        QueryNewsListRequestBody requestBody = new QueryNewsListRequestBody();
        requestBody.setPage(page);
        requestBody.setPhoneNum(phoneNum);
        requestBody.setType(type);
        // Every call starts a new thread and nothing stops overlapping calls, so replies for
        // several types may arrive in any order.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                qrcodeRequest.queryNewsList(head, requestBody).subscribe(new Observer<QueryNewsListAckBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final QueryNewsListAckBody body) {
                        Log.e("YC", "广告列表获取 type=" + type);
                        // Posting to the UI thread lets showBanner update views directly.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showBanner(body);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getMessage may be null, so showNewsError must allow a null
                                // string.
                                callback.showNewsError(e.getMessage());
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

    public interface HomeBannerView {
        public void showBanner(QueryNewsListAckBody body);

        public void showNewsError(String error);
    }
}
