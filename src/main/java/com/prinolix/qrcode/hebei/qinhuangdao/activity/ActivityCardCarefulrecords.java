/*
 * Lists annual review records. onCreateInitView binds an adapter to reviewList, shows progress and
 * asks CardCarefulPresenter for the records; the presenter answers through showCardCarefulList
 * with a string list or through showCardCarefulError. On response code "01", the JSON at index 2
 * is parsed, its review list replaces reviewList's contents, and the adapter is notified.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.widget.ListView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QueryCardCarefulBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardCarefulPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.CardcarefulrecordsLvAdapter;

import java.util.ArrayList;

/**
 * 年审记录
 */
public class ActivityCardCarefulrecords extends NormalTitleActivity implements CardCarefulPresenter.CardCarefulCallback {
    private ListView recordsList;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<QueryCardCarefulBean.ReviewListBean> reviewList = new ArrayList<>();
    private CardcarefulrecordsLvAdapter adapter;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cardcarefulrecords);
        setTitle(getString(R.string.cardcarefulrecords_title));
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        recordsList = (ListView) findViewById(R.id.lv_cardcarefulrecords);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        adapter = new CardcarefulrecordsLvAdapter(this, reviewList);
        recordsList.setAdapter(adapter);
        showProgress();
        // Progress stays visible until one of the two callbacks dismisses it.
        new CardCarefulPresenter(this, this).queryCardCareful();
    }

    @Override
    public void showCardCarefulList(ArrayList<String> dataList) {
        dissmissProgress();
        try {
            // Index 0 of the reply holds the response code and index 2 the JSON body.
            String rspCode = dataList.get(0);
            if (rspCode.equals("01")) {
                QueryCardCarefulBean bean = (QueryCardCarefulBean) JsonUtil.fromJson(dataList.get(2), new QueryCardCarefulBean());
                reviewList.clear();
                // A null review list in the reply leaves the screen with an empty list.
                if (bean.getReviewList() != null) {
                    reviewList.addAll(bean.getReviewList());
                }
                adapter.notifyDataSetChanged();
            } else {
                // Any other code is handed to the parent's checkAllUpadate together with the whole
                // reply.
                checkAllUpadate(rspCode, dataList);
            }
        } catch (Exception e) {
            // Any parse or index failure, such as a reply with fewer than three items, shows a
            // generic error dialog.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showCardCarefulError(String error) {
        dissmissProgress();
        // The error text from the presenter is not shown; a fixed load-failure message is used
        // instead.
        ToastUtil.show(this, getString(R.string.cardcarefulrecords_loadfail));
    }
}
