/*
 * Account screen that shows the card balance and links to the top-up and refund screens.
 * beforeLayout loads the stored parameter JSON. Each onStart, unless a progress indicator is
 * already up, it asks CardInfoPresenter for card info using the login phone and the configured QR
 * pay type. The presenter answers through showCardInfoList or showCardInfoError. The first list
 * element is a response code: it leads to balance display, a hand-off to toQrcodeActivity, or
 * checkAllUpadate.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.databinding.ActivityMypurseBinding;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardInfoPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardInfoPresenter.CardInfoCallback;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseBindActivity;

import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 账户信息活动页
 */

public class ActivityMypurse extends BaseBindActivity<ActivityMypurseBinding> implements CardInfoCallback {
    /**
     * Filled in beforeLayout; onStart reads the pay type from its city QR configuration.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    private QrcodeStatusBean statusBean = new QrcodeStatusBean();

    @Override
    protected ActivityMypurseBinding initBinding() {
        return ActivityMypurseBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        qrcodeParam = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        setTitle(getString(R.string.mypurse_title));

        binding.btnPayPurse.setOnClickListener(this::openPayPurse);
        binding.btnRefund.setOnClickListener(this::openRefund);

    }

    /**
     * 去退卡
     */
    private void openRefund(View v) {
        Bundle bundle = new Bundle();
        // Passes the balance exactly as displayed, so before any successful query it is the
        // layout's initial text.
        bundle.putString("balance", binding.tvBalance.getText().toString());
        startActivity(ActivityRefund.class, bundle);

    }

    /**
     * 去充值
     */
    private void openPayPurse(View v) {
        transAty(ActivityPayPurse.class);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, which refreshes the balance. The progress
        // check avoids sending a second query while one is pending.
        if (progressIsShow()) {
            return;
        }
        showProgress();
        CardInfoPresenter p = new CardInfoPresenter(ActivityMypurse.this, ActivityMypurse.this);
        p.queryCardInfo(sharePreferenceLogin.getLoginPhone(), qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void showCardInfoList(ArrayList<String> list) {
        dissmissProgress();
        try {
            // Index 0 holds the response code and index 2 holds the status JSON; index 1 is not
            // read here.
            String responseCode = list.get(0);
            if (responseCode.equals("01")) {
                statusBean = (QrcodeStatusBean) JsonUtil.fromJson(list.get(2), statusBean);
                // The balance is divided by 100 for display: 1234 becomes 12.34 and shows "12.34",
                // and 5 becomes 0.05.
                String balance = new BigDecimal(statusBean.getBalance()).divide(new BigDecimal(100)).toString();
                binding.tvBalance.setText(String.format("%.2f", Double.parseDouble(balance)));
                // Refund is styled active and made clickable only when the balance is positive.
                if (statusBean.getBalance() > 0) {
                    binding.btnRefund.setBackgroundResource(R.drawable.shape_aty_common_nextbutton);
                    binding.btnRefund.setClickable(true);
                } else {
                    binding.btnRefund.setBackgroundResource(R.drawable.shape_no_selected_bg);
                    binding.btnRefund.setClickable(false);
                }
            } else if (responseCode.equals("02")) {
                toQrcodeActivity(list);
                return;
            } else {
                checkAllUpadate(responseCode, list);
            }
        } catch (Exception e) {
            // Any failure, such as a short list or unparseable JSON, is logged and answered with
            // the generic exception dialog.
            Logger.logMessage(e.toString());
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showCardInfoError(String error) {
        // Progress is dismissed on both callbacks, so a later onStart can query again.
        dissmissProgress();
        showExceptionAlertDialog(error);

    }
}
