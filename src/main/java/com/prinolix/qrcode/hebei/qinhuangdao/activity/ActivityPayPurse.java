/*
 * Tops up the QR account balance. On start it lists the city's prepay pay ways and queries the
 * account, so that qrCardNo and the balance are known. The submit button checks that an amount and
 * a pay way are chosen, then sends a unified order. showOrderList reads the merchant order number
 * from the reply, sets waitingPayReturn and hands the pay parameters, through PayUtil, to the
 * channel chosen by payWayCode. When the user comes back, onResume or the Alipay handler calls
 * checkPayReturn, which queries the order once; a paid order triggers a fresh account query to
 * refresh the balance.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayResultListener;
import com.google.gson.Gson;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.PayUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.UnionAlipayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.OrderStatusBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardInfoPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.OrderQueryPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.UnifiedOrderPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.PaypursePaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包充值：选金额和支付方式 → 统一下单 → 交给支付渠道 → 回到本页查询订单状态
 */
public class ActivityPayPurse extends NormalTitleActivity implements CardInfoPresenter.CardInfoCallback,
        UnifiedOrderPresenter.UnifiedOrderCallback, OrderQueryPresenter.OrderQueryCallback {
    private TextView tvBalance;
    private TextView tvPayStatus;
    private RadioGroup rgMoney;
    private ListView lvPaytype;
    private Button btnSubmit;

    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    private ArrayList<PaytypePrepayBean> payTypes = new ArrayList<>();
    private PaypursePaytypeLvAdapter adapter;
    private String qrCardNo;
    private String payWayCode;
    /**
     * Order number from the latest unified order reply; checkPayReturn sends it as the key of the
     * order query.
     */
    public String merchantOrderNo;
    /**
     * Set just before handing off to a channel and cleared by checkPayReturn before it queries, so
     * when both the Alipay handler and onResume fire, only the first one sends a query.
     */
    public boolean waitingPayReturn = false;

    // 支付宝结果回到主线程后查询订单状态
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message types are ignored; the Alipay result map itself is only logged, and
            // the paid state comes from the order query.
            if (msg.what == PayUtil.SDK_PAY_FLAG) {
                Log.e("YC", "支付宝返回=" + msg.obj);
                checkPayReturn();
            }
        }
    };

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Must run before onCreateInitView, which reads the pay way list and the QR pay type from
        // this config.
        qrcodeParam = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_pay_purse);
        setTitle(getString(R.string.paypurse_title));
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        tvBalance = findViewById(R.id.tv_balance);
        tvPayStatus = findViewById(R.id.tv_pay_status);
        rgMoney = findViewById(R.id.rg_money);
        lvPaytype = findViewById(R.id.lv_paytype);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        // 只列出预付费的支付方式
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWays = qrcodeParam.getCityQrParamConfig().getPayWay();
        for (LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean payWay : payWays) {
            // Pay ways of any other type are left out, so the list is empty if the city config has
            // no prepay way.
            if ("prepay".equals(payWay.getPayWayType())) {
                PaytypePrepayBean b = new PaytypePrepayBean();
                b.setPayWayCode(payWay.getPayWayCode());
                b.setPayWayName(payWay.getPayWayName());
                payTypes.add(b);
            }
        }
        adapter = new PaypursePaytypeLvAdapter(this, payTypes);
        lvPaytype.setAdapter(adapter);
        // The selection lives in the adapter; requestPay reads it back through getPaytypeCode.
        lvPaytype.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setPaytypePosition(position);
            adapter.notifyDataSetChanged();
        });
        btnSubmit.setOnClickListener(v -> requestPay());

        queryCardInfo();
    }

    /**
     * Shared by startup and the paid-order path, so the balance and qrCardNo are read again after
     * each successful payment.
     */
    private void queryCardInfo() {
        showProgress();
        new CardInfoPresenter(this, this).queryCardInfo(sharePreferenceLogin.getLoginPhone(), qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付渠道回来
        checkPayReturn();
    }

    private void checkPayReturn() {
        // onResume also runs on first start and after unrelated pauses; the flag makes those calls
        // return without a query.
        if (!waitingPayReturn) {
            return;
        }
        waitingPayReturn = false;
        showProgress();
        // Looks up the order by its merchant order number; the reply arrives in
        // showOrderQueryList.
        new OrderQueryPresenter(this, this).queryOrder("prepay", "merchantOrderNo", merchantOrderNo);
    }

    private void requestPay() {
        int checkedId = rgMoney.getCheckedRadioButtonId();
        if (checkedId == View.NO_ID) {
            ToastUtil.showToast(this, getString(R.string.paypurse_toast_money));
            return;
        }
        payWayCode = adapter.getPaytypeCode();
        if (payWayCode.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.paypurse_toast_paytype));
            return;
        }
        // 单选按钮的 tag 为金额（分）
        int amount = Integer.parseInt((String) findViewById(checkedId).getTag());
        // Clears the paid or not-paid text left from a previous attempt.
        tvPayStatus.setText("");
        showProgress();
        // The reply comes back in showOrderList, which launches the channel.
        new UnifiedOrderPresenter(this, this).submitUnifiedOrder(amount, "01", qrCardNo, payWayCode,
                sharePreferenceLogin.getLoginPhone(), "", "", "");
    }

    @Override
    public void showCardInfoList(ArrayList<String> list) {
        dissmissProgress();
        try {
            String responseCode = list.get(0);
            if (responseCode.equals("01")) {
                QrcodeStatusBean statusBean = (QrcodeStatusBean) JsonUtil.fromJson(list.get(2), new QrcodeStatusBean());
                qrCardNo = statusBean.getQrCardNo();
                // The balance is divided by 100 and shown with two decimals, e.g. a balance of
                // 1234 shows as 12.34.
                tvBalance.setText(String.format("%.2f", new BigDecimal(statusBean.getBalance()).divide(new BigDecimal(100)).doubleValue()));
            } else if (responseCode.equals("02")) {
                toQrcodeActivity(list);
            } else {
                checkAllUpadate(responseCode, list);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showCardInfoError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    public void showOrderList(ArrayList<String> list) {
        dissmissProgress();
        try {
            String responseCode = list.get(0);
            // Only code "01" carries pay parameters at index 2; other codes go to checkAllUpadate
            // and no channel is started.
            if (!responseCode.equals("01")) {
                checkAllUpadate(responseCode, list);
                return;
            }
            // 按支付方式把支付参数交给对应渠道：21/24 银联 tn，22 支付宝 orderStr，20 微信，23 银联商务支付宝
            if (payWayCode.equals("21") || payWayCode.equals("24")) {
                UnionBean unionBean = (UnionBean) JsonUtil.fromJson(list.get(2), new UnionBean());
                merchantOrderNo = unionBean.getMerchantOderNo();
                // Each branch sets the flag only after the order number is parsed, so a payload
                // that fails to parse leaves no pending query.
                waitingPayReturn = true;
                PayUtil.startUnionPay(this, unionBean.getPayParam().getTn());
            } else if (payWayCode.equals("22")) {
                AlipayBean alipayBean = (AlipayBean) JsonUtil.fromJson(list.get(2), new AlipayBean());
                merchantOrderNo = alipayBean.getMerchantOderNo();
                waitingPayReturn = true;
                PayUtil.startAlipay(this, alipayBean.getPayParam().getOrderStr(), handler);
            } else if (payWayCode.equals("20")) {
                WeichatBean weichatBean = (WeichatBean) JsonUtil.fromJson(list.get(2), new WeichatBean());
                merchantOrderNo = weichatBean.getMerchantOderNo();
                waitingPayReturn = true;
                PayUtil.startWechatPay(this, weichatBean);
            } else if (payWayCode.equals("23")) {
                if (!AppConfigManager.isAlipayInstalled(this)) {
                    // Returns before setting waitingPayReturn, so coming back to this screen does
                    // not query this order.
                    ToastUtil.show(this, "未安装支付宝");
                    return;
                }
                UnionAlipayBean unionAlipayBean = (UnionAlipayBean) JsonUtil.fromJson(list.get(2), new UnionAlipayBean());
                merchantOrderNo = unionAlipayBean.getMerchantOderNo();
                waitingPayReturn = true;
                // The pay parameters are serialized back to JSON for the plugin; the listener only
                // logs the result code, and the paid state is read by the order query in onResume.
                PayUtil.startUnionAlipay(this, new Gson().toJson(unionAlipayBean.getPayParam()), new UnifyPayResultListener() {
                    @Override
                    public void onPayResult(String resultCode, String merchantOrderId) {
                        Logger.logMessage("银联支付宝 resultCode: " + resultCode);
                    }
                });
            } else {
                // Any pay way code not handled above leaves waitingPayReturn false.
                showExceptionAlertDialog(getString(R.string.app_function_notopen));
            }
        } catch (Exception e) {
            Log.e("YC", "统一下单处理失败=" + e);
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showOrderError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    public void showOrderQueryList(ArrayList<String> list) {
        dissmissProgress();
        try {
            String responseCode = list.get(0);
            if (responseCode.equals("01")) {
                OrderStatusBean statusBean = (OrderStatusBean) JsonUtil.fromJson(list.get(2), new OrderStatusBean());
                // Only order status "01" is shown as paid and triggers queryCardInfo to reload the
                // balance; every other status shows not paid.
                if ("01".equals(statusBean.getOrderStatus())) {
                    tvPayStatus.setText(R.string.paypurse_status_paid);
                    queryCardInfo();
                } else {
                    tvPayStatus.setText(R.string.paypurse_status_notpaid);
                }
            } else {
                checkAllUpadate(responseCode, list);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showOrderQueryError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }
}
