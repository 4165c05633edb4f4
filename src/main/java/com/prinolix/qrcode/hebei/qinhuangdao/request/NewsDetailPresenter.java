/*
 * Fetches a single news item by contentId and hands the typed reply body straight to a
 * NewsDetailCallback. Unlike the other presenters, queryNewsDetail leaves the uid, token and
 * parameter version in the head empty, so it needs no login. The constructor still parses the
 * saved parameter set through the ParentActivity. The request runs on a new thread, and both
 * outcomes are posted to the UI thread.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.request;

import android.app.Activity;
import android.util.Log;

import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The server reply arrives already typed as QueryNewsContentAckBody, so no JSON splitting happens
 * here.
 */
public class NewsDetailPresenter {
    public NewsDetailCallback callback;
    public Activity activity;
    private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();


    /**
     * The activity is cast to ParentActivity both here and for the app version in queryNewsDetail,
     * so it must be that type.
     */
    public NewsDetailPresenter(Activity activity, NewsDetailCallback callback) {
        this.callback = callback;
        this.activity = activity;
        paramBean = (LoadQrcodeParamBean) JsonUtil.fromJson(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), paramBean);
    }

    public void queryNewsDetail(String contentId){
        // Only the app id, app version and city code carry real values in this head.
        Head head = new Head();
        head.setAppId("YOUR_APP_ID");// 请求客户端ID
        head.setAppVersion(((ParentActivity) activity).getLocalVersionName());// 客户端版本
        head.setCityCode("01741260");// 请求城市编码
        // Uid, token and parameter version are sent as empty strings, so the request does not
        // depend on login preferences or on paramBean.
        head.setUid("");// 用户id
        head.setToken("");
        head.setCityQrParamVersion("");// 二维码城市参数配置版本号

        // contentId is passed through unchanged; there is no check for null or empty.
        QueryNewsContentRequestBody requestBody = new QueryNewsContentRequestBody();
        requestBody.setContentId( contentId );
        // A new thread is started per call. No Disposable is kept, so nothing cancels a started
        // request.
        new Thread(new Runnable() {
            public void run() {
                QrcodeRequest qrcodeRequest = QrcodeRequest.Companion.getInstance("https://qrcode-server.example/AppServer/");
                // Typed as QueryNewsContentAckBody, so onNext receives a bean object instead of a
                // raw string.
                qrcodeRequest.queryNewsDetail(head, requestBody).subscribe(new Observer<QueryNewsContentAckBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final QueryNewsContentAckBody body) {
                        // The content type and content are logged joined with no separator under
                        // the "YC" tag.
                        Log.e("YC", "新闻独条内容获取=" + body.getContentType() + body.getContent());
                        // The body object is handed to the callback as is, on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showNewsContent(body);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only the message text of the failure is forwarded, on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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


    /**
     * The error method is declared first here, but each request still triggers only one of the
     * two, on the UI thread.
     */
    public interface NewsDetailCallback {
        public void showNewsError(String error);
        public void showNewsContent(QueryNewsContentAckBody body);
    }
}
