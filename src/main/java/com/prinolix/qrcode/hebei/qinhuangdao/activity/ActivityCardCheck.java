/*
 * Hosts the review flow for either card type in one container, swapping between
 * CardCarefulFragment, PayTypeFragment and PaySuccessFragment. The public fields hold order state
 * that other code fills in. While waitingPayReturn is true, either onResume or any message to
 * handler runs checkPayReturn. That method clears the flag and queries the order by
 * merchantOrderNo through OrderQueryPresenter. Order status "01" shows the success fragment; any
 * other status gives a not-paid toast.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.CardCarefulFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.PaySuccessFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.PayTypeFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.request.OrderQueryPresenter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 敬老卡/爱心卡年审：填写信息 -> 缴费 -> 结果
 */
public class ActivityCardCheck extends NormalTitleActivity implements OrderQueryPresenter.OrderQueryCallback {

    /**
     * Read from the intent in beforeLayout; true selects the old-age card title.
     */
    public boolean isOldCard;
    public LoadQrcodeParamBean loadParam = new LoadQrcodeParamBean();
    public String cardNo;
    public String reviewAmount;
    public String plateOrderId;
    public String merchantOrderNo;
    /**
     * Must be set to true before leaving for payment, or returning to this screen triggers no
     * order query.
     */
    public boolean waitingPayReturn = false;

    // 支付宝支付结果回调，回来后查询订单状态
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; any message only triggers the pending-payment check.
            checkPayReturn();
        }
    };

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        isOldCard = getIntent().getBooleanExtra("isOldCard", false);
        // The stored parameter JSON is parsed with loadParam as the target object, and the result
        // replaces the default instance.
        loadParam = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), loadParam);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cardcheck);
        // Relies on isOldCard having already been read in beforeLayout; otherwise the love-card
        // title would always be shown.
        setTitle(getString(isOldCard ? R.string.cardcheck_title_old : R.string.cardcheck_title_love));
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        showFragment(new CardCarefulFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPayReturn();
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even after state has been saved, for
        // example when a payment callback arrives while paused, at the cost of losing the change
        // if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    public void showPayFragment() {
        showFragment(new PayTypeFragment());
    }

    public void showPayResult(String result) {
        // Only the exact string "submitSuccess" selects the submit text; every other value, null
        // included, shows the payment-success text.
        String tips = "submitSuccess".equals(result)
                ? getString(R.string.cardcheck_submit_success) : getString(R.string.cardcheck_pay_success);
        showFragment(PaySuccessFragment.newInstance(tips));
    }

    /**
     * 从支付页面返回后查询订单状态
     */
    private void checkPayReturn() {
        if (!waitingPayReturn) {
            return;
        }
        // Clearing the flag before querying means that onResume and a handler message, both on the
        // main thread, send only one query.
        waitingPayReturn = false;
        showProgress();
        new OrderQueryPresenter(this, this).queryOrder("prepay", "merchantOrderNo", merchantOrderNo);
    }

    @Override
    public void showOrderQueryList(ArrayList<String> dataList) {
        dissmissProgress();
        try {
            String rspCode = dataList.get(0);
            if (rspCode.equals("01")) {
                // optString does not throw for a missing orderStatus; that case falls through to
                // the not-paid toast.
                String status = new JSONObject(dataList.get(2)).optString("orderStatus");
                Log.e("YC", "年审订单状态=" + status);
                if ("01".equals(status)) {
                    showPayResult("paySuccess");
                } else {
                    ToastUtil.show(this, getString(R.string.cardcheck_pay_notpaid));
                }
            } else {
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
        // A failed query is also reported as unpaid; since the flag is already cleared, no query
        // follows until it is set again.
        ToastUtil.show(this, getString(R.string.cardcheck_pay_notpaid));
    }
}
