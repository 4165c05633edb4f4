/*
 * Shows the logged-in user's refund records in a pull-to-refresh list. Records are requested
 * through RefundRecordPresenter each time the screen starts and on every pull. The presenter
 * answers through showRefundRecord or showRefundError. Each answer stops the refresh spinner and
 * switches between the list and an empty-or-error text view.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.RefundRecordPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.RefundRecordDataBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.RefundRecordsListBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.RefundRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class RefundRecordActivity extends NormalTitleActivity implements RefundRecordPresenter.RefundRecordCallback {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recordList;
    private RefundRecordAdapter adapter;
    private RefundRecordPresenter presenter;
    private TextView tvEmpty;

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        refreshLayout = findViewById(R.id.srl_refresh);
        recordList = findViewById(R.id.rv_record);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_refund_record);
        setTitle("退款记录");
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        refreshLayout.setOnRefreshListener(this::requestRecords);
        recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list and gets replaced data through setListBeans on
        // each successful reply.
        adapter = new RefundRecordAdapter(this, new ArrayList<>());
        recordList.setAdapter(adapter);
        presenter = new RefundRecordPresenter(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request is placed in onStart rather than creation, so returning to this screen from
        // another one reloads the records.
        requestRecords();
    }

    private void requestRecords() {
        presenter.queryRefundRecord(sharePreferenceLogin.getLoginPhone());
    }

    @Override
    public void showRefundRecord(JsonObject object) {
        refreshLayout.setRefreshing(false);
        //数据在data中
        try {
            Gson gson = new Gson();
            // Parsing takes two steps: the outer bean's data value is itself parsed again into the
            // list bean.
            RefundRecordDataBean recordDataBean = gson.fromJson(object.toString(), RefundRecordDataBean.class);
            RefundRecordsListBean recordsListBean = gson.fromJson(recordDataBean.getData(), RefundRecordsListBean.class);
            List<RefundRecordsListBean.ListBean> listBeans = recordsListBean.list;
            // A reply without a list leaves whatever the screen showed before and only shows a
            // toast.
            if (listBeans == null) {
                ToastUtil.showToast(this, "服务异常");
            } else {
                if (listBeans.isEmpty()) {
                    recordList.setVisibility(View.GONE);
                    // Hiding the refresh layout also removes the pull gesture, so after an empty
                    // result the records reload only on the next onStart.
                    refreshLayout.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(R.string.refund_record_empty);
                } else {
                    recordList.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    // Replaces the adapter's list and redraws all rows at once.
                    adapter.setListBeans(recordsListBean.list);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A reply that does not parse is a service error, as a missing list is.
            ToastUtil.showToast(this, "服务异常");
        }
    }

    @Override
    public void showRefundError(String msg) {
        // On failure the list is hidden and the error text is shown. As with an empty result, the
        // hidden refresh layout leaves onStart as the only way to retry.
        refreshLayout.setRefreshing(false);
        recordList.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("加载失败");
    }
}
