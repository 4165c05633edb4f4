/*
 * Lets the user choose a prepay payment method and pay the review amount stored on
 * ActivityCardCheck. onViewCreated takes the city config from activity.loadParam and keeps only
 * the pay ways of type "prepay". It then shows the amount converted from cents and binds the list
 * to an adapter that tracks the chosen item. Pressing pay submits a unified order through
 * UnifiedOrderPresenter. On a "01" reply the activity is flagged as waiting, and the third reply
 * element is parsed by pay way code and passed to the matching PayUtil launcher.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayResultListener;
import com.google.gson.Gson;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCardCheck;
import com.prinolix.qrcode.hebei.qinhuangdao.common.PayUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.UnifiedOrderPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.UnionAlipayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.PaypursePaytypeLvAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTypeFragment extends Fragment implements UnifiedOrderPresenter.UnifiedOrderCallback {

    private TextView amountText;
    private ListView payTypeList;

    /**
     * The adapter is built on this same instance. loadPayTypes clears and refills it instead of
     * replacing it.
     */
    private ArrayList<PaytypePrepayBean> payTypes = new ArrayList<>();
    private PaypursePaytypeLvAdapter adapter;
    private Button payButton;

    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();
    private View rootView;
    private ActivityCardCheck activity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_cardcareful_pay,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        activity = (ActivityCardCheck) getActivity();
        // Replaces the default bean. loadPayTypes needs this value to carry a city config with a
        // pay way list.
        qrcodeParam = activity.loadParam;

        // This must run before initViews, because initListView builds the adapter over payTypes.
        loadPayTypes();
        initPayButton();
        initViews();
    }

    private void initPayButton() {
        payButton = (Button) rootView.findViewById(R.id.btn_submit_pay);
    }

    private void initViews() {
        amountText = (TextView) rootView.findViewById(R.id.tv_amount);
        payTypeList = (ListView) rootView.findViewById(R.id.lv_paytype);
        // reviewAmount is a decimal string in cents. "1550" divided by 100 gives "15.5", and
        // "1500" gives "15". Dividing by 100 always terminates, so divide needs no rounding mode
        // here.
        BigDecimal amountBigDecimal = new BigDecimal(activity.reviewAmount);
        BigDecimal hundredBigDecimal = new BigDecimal(100);
        amountText.setText(amountBigDecimal.divide(hundredBigDecimal).toString());
        initListView();

        setPayButtonListener();
    }

    private void setPayButtonListener() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPay();
            }
        });
    }

    private void loadPayTypes() {
        payTypes.clear();
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWayBeans = qrcodeParam
                .getCityQrParamConfig().getPayWay();
        for (int i = 0; i < payWayBeans.size(); i++) {
            // Only pay ways whose type equals "prepay" are offered in the list.
            if (payWayBeans.get(i).getPayWayType().equals("prepay")) {
                PaytypePrepayBean b = new PaytypePrepayBean();
                b.setPayWayCode(payWayBeans.get(i).getPayWayCode());
                b.setPayWayName(payWayBeans.get(i).getPayWayName());
                payTypes.add(b);
            }
        }

    }

    private void requestPay() {
        String payFee = activity.reviewAmount;
        String cardNo = activity.cardNo;
        // If either value is missing, the method returns quietly with no progress shown and no
        // message.
        if (TextUtils.isEmpty(payFee) || TextUtils.isEmpty(cardNo)) {
            return;
        }
        activity.showProgress();

        UnifiedOrderPresenter p = new UnifiedOrderPresenter(activity, this);
        // The value is already in cents, so it is parsed as it is; for example, "1550" becomes
        // 1550.
        int amount = Integer.parseInt(payFee);// 金额乘以100后的值(int)
        // This is the code of the item currently selected in the adapter. handlePayResponse reads
        // the adapter again to choose its branch.
        String payWayCode = adapter.getPaytypeCode();
        String custMobile = activity.sharePreferenceLogin.getLoginPhone();
        // "04" and the three empty strings are fixed arguments. isOldCard and plateOrderId come
        // from the card check step stored on the activity.
        p.submitUnifiedOrderWithPlate(amount, "04", cardNo, payWayCode, custMobile, "", "", "", activity.isOldCard, activity.plateOrderId);
    }

    @Override
    public void showOrderList(ArrayList<String> orderList) {
        activity.dissmissProgress();
        handleResult(orderList);
    }

    @Override
    public void showOrderError(String errMsg) {

    }

    private void handleResult(ArrayList<String> list) {
        try {
            // "01" continues to payment, and "31" shows the message in element 1. Any other code
            // goes to checkAllUpadate.
            String rspCode = list.get(0);
            if (rspCode.equals("01")) {
                // The flag is set before the payment app is launched, so it is already true when
                // control returns to the activity.
                activity.waitingPayReturn = true;
                handlePayResponse(list);
            } else if (rspCode.equals("31")) {
                activity.showExceptionAlertDialog(list.get(1));
            } else
                activity.checkAllUpadate(rspCode, list);
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    private void handlePayResponse(ArrayList<String> list) {
        // Branches on the selected pay way code. "21" and "24" parse a UnionBean and pass its tn
        // to startUnionPay. "22" passes the order string and activity.handler to startAlipay, and
        // "20" passes the whole WeichatBean. "23" passes the payParam as JSON. Each branch first
        // records merchantOrderNo on the activity, and any other code shows the not-open dialog.
        if (adapter.getPaytypeCode().equals("21")) {
            UnionBean calZFBean = new UnionBean();
            calZFBean = (UnionBean) JsonUtil.fromJson(list.get(2), calZFBean);
            activity.merchantOrderNo = calZFBean.getMerchantOderNo();
            PayUtil.startUnionPay(activity, calZFBean.getPayParam().getTn());
        } else if (adapter.getPaytypeCode().equals("22")) {
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean) JsonUtil.fromJson(list.get(2), alipayBean);
            activity.merchantOrderNo = alipayBean.getMerchantOderNo();
            PayUtil.startAlipay(activity, alipayBean.getPayParam().getOrderStr(), activity.handler);
        } else if (adapter.getPaytypeCode().equals("20")) {
            WeichatBean weichatBean = new WeichatBean();
            weichatBean = (WeichatBean) JsonUtil.fromJson(list.get(2), weichatBean);
            activity.merchantOrderNo = weichatBean.getMerchantOderNo();
            PayUtil.startWechatPay(activity, weichatBean);
        } else if (adapter.getPaytypeCode().equals("23")) {
            // The check runs before parsing, so if the app is absent no merchantOrderNo is
            // recorded.
            if (!AppConfigManager.isAlipayInstalled(getContext())) {
                ToastUtil.show(getContext(), "未安装支付宝");
                return;
            }
            UnionAlipayBean calZFBean = new UnionAlipayBean();
            calZFBean = (UnionAlipayBean) JsonUtil.fromJson(list.get(2), calZFBean);

            // payParam 转 json
            Gson gson = new Gson();
            // startUnionAlipay takes the pay parameters as a JSON string, so the parsed payParam
            // object is serialized again here.
            String payParamStr = gson.toJson(calZFBean.getPayParam());
            activity.merchantOrderNo = calZFBean.getMerchantOderNo();
            PayUtil.startUnionAlipay(activity, payParamStr, new UnifyPayResultListener() {
                @Override
                public void onPayResult(String resultCode, String merchantOrderId) {
                    Logger.logMessage("银联支付宝 resultCode: " + resultCode);
                    if ("0000".equals(resultCode)) {

                    }
                }
            });
        } else if (adapter.getPaytypeCode().equals("24")) {
            UnionBean calZFBean = new UnionBean();
            calZFBean = (UnionBean) JsonUtil.fromJson(list.get(2), calZFBean);
            activity.merchantOrderNo = calZFBean.getMerchantOderNo();
            PayUtil.startUnionPay(activity, calZFBean.getPayParam().getTn());
        } else {
            activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
        }
    }

    /**
     * The selection lives in the adapter as a position. A tap stores the index and redraws the
     * list so the marker moves to that row.
     */
    private void initListView() {
        adapter = new PaypursePaytypeLvAdapter(activity, payTypes);
        payTypeList.setAdapter(adapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setPaytypePosition(i);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
