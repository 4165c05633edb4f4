/*
 * Hosts cloud card top-up in one container. It starts with CloudRechargeToPayFragment and swaps to
 * CloudRechargeSuccessFragment once a queried order reports status "01". havePay serves as the
 * pending-payment flag: when it equals the cloudrecharge_havepay_yes string, onResume or any
 * message to alipayHandler runs checkPayReturn. That method switches havePay to the havepay_no
 * string and queries the order by merchantOrderNo through OrderQueryPresenter. Replies arrive in
 * showOrderQueryList or showOrderQueryError.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.rechargecard.CloudRechargeSuccessFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.rechargecard.CloudRechargeToPayFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.request.OrderQueryPresenter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 云卡充值：填写卡号、金额、支付方式 -> 支付 -> 充值成功
 */
public class ActivityCloudRechargeCard extends NormalTitleActivity implements OrderQueryPresenter.OrderQueryCallback {

    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    // 已下单并交给支付方时为 cloudrecharge_havepay_yes
    public String havePay;
    public String merchantOrderNo;

    // 支付宝支付结果回调，回来后查询订单状态
    public Handler alipayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkPayReturn();
        }
    };

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cloudrechargecard);
        setTitle(getString(R.string.cloudrecharge_title));
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        showFragment(new CloudRechargeToPayFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPayReturn();
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the result fragment replace the form even when the callback
        // arrives after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 从支付页面返回后查询订单状态
     */
    private void checkPayReturn() {
        // The comparison runs against the resource text, so a null havePay, which is the initial
        // state, skips the query.
        if (!getString(R.string.cloudrecharge_havepay_yes).equals(havePay)) {
            return;
        }
        // havePay is reset before querying, so onResume and a handler message on the same main
        // thread issue one query, not two.
        havePay = getString(R.string.cloudrecharge_havepay_no);
        showProgress();
        new OrderQueryPresenter(this, this).queryOrder("prepay", "merchantOrderNo", merchantOrderNo);
    }

    @Override
    public void showOrderQueryList(ArrayList<String> dataList) {
        dissmissProgress();
        try {
            String rspCode = dataList.get(0);
            if (rspCode.equals("01")) {
                // Index 0 of the reply is the response code and index 2 the JSON body; a missing
                // orderStatus counts as unpaid.
                String status = new JSONObject(dataList.get(2)).optString("orderStatus");
                Log.e("YC", "云卡充值订单状态=" + status);
                if ("01".equals(status)) {
                    showFragment(new CloudRechargeSuccessFragment());
                } else {
                    ToastUtil.show(this, getString(R.string.cloudrecharge_toast_notpaid));
                }
            } else {
                // Response codes other than "01" are handed to the parent's checkAllUpadate
                // together with the whole reply.
                checkAllUpadate(rspCode, dataList);
            }
        } catch (Exception e) {
            // Covers a reply with fewer than three items or a body that is not valid JSON.
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showOrderQueryError(String error) {
        dissmissProgress();
        // Query failures are reported as not paid; since havePay was already reset, the order is
        // not queried again automatically.
        ToastUtil.show(this, getString(R.string.cloudrecharge_toast_notpaid));
    }
}
