/*
 * Collects a card number typed twice, a top-up amount picked from a grid, and a pay type chosen
 * from the city config's "prepay" entries. It then submits a unified order and starts the matching
 * payment SDK. onViewCreated takes the config bean from ActivityCloudRechargeCard before initAll,
 * because loadPayTypes reads it to build the pay-type list. The submit listener checks the input
 * and calls requestPay. The order result comes back through showOrderList or showOrderError, and a
 * "01" result records havePay and merchantOrderNo on the activity before payment starts.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.rechargecard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hebei.qinhuangdao.common.PayUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.UnifiedOrderPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.PaytypeRechargeCardBean;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.MoneyGridRechargeCardAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.RechargeCardPaytypeLvAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudRechargeToPayFragment extends Fragment implements UnifiedOrderPresenter.UnifiedOrderCallback{

    private View view;
    private Context context;
    private ActivityCloudRechargeCard activity;
    private GridView moneyGrid;
    private MoneyGridRechargeCardAdapter moneyAdapter;
    private ListView payTypeList;
    private RechargeCardPaytypeLvAdapter payTypeAdapter;
    private Button submit;
    private EditText ed_cardNoAgain,ed_cardNo;
    /**
     * Stays null until a grid cell is tapped, and the submit check refuses to continue while it is
     * empty.
     */
    private String selectedMoney;
    private String cardNo,cardNoAgain;

    //服务器支持的支付方式
    private ArrayList<PaytypeRechargeCardBean> paytypes = new ArrayList<>();

    /**
     * Replaced in onViewCreated by the activity's bean, so the fresh instance is only a default.
     */
    private LoadQrcodeParamBean qrParamBean = new LoadQrcodeParamBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_topay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = getContext();
        activity = (ActivityCloudRechargeCard) getActivity();
        // Must be assigned before initAll, because loadPayTypes reads the city config through it.
        qrParamBean = activity.loadQrcodeParamBean;

        findViews();
        initAll();
    }

    private void selectMoney(int position) {
        // The tapped position indexes the rechargecard_payunity_money array. The chosen text is
        // later parsed with Integer.parseInt in requestPay, so each entry must be a plain integer.
        selectedMoney = getResources().getStringArray(R.array.rechargecard_payunity_money)[position];
    }

    private void findViews() {
        moneyGrid = (GridView) view.findViewById(R.id.gvmoney);
        submit = (Button) view.findViewById(R.id.btn_submit);
        payTypeList = (ListView) view.findViewById(R.id.lv_paytype);
        ed_cardNoAgain= view.findViewById(R.id.et_cardnoagain);
        ed_cardNo= view.findViewById(R.id.et_cardno);


    }

    private void setSubmitListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cardNo=ed_cardNo.getText().toString();
                cardNoAgain=ed_cardNoAgain.getText().toString();


                // The checks run in order (both fields filled, then equal, then an amount chosen),
                // and the first one that fails shows its toast and stops. For example, "123" and
                // "124" with an amount picked gets the "must match" toast.
                if(TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardNoAgain)){
                    ToastUtil.showToast(context,getString(R.string.cloudrecharge_toast_pleaseinput));
                }else if(!(cardNo.equals(cardNoAgain))){
                    ToastUtil.showToast(context,getString(R.string.cloudrecharge_toast_pleasetwiceequals));
                }else if(TextUtils.isEmpty(selectedMoney)){
                    ToastUtil.showToast(context,getString(R.string.cloudrecharge_toast_pleaseselectmoney));
                }else{
                    requestPay();
                }

            }
        });
    }

    private void initAll() {
        initMoneyGrid();
        initPayTypeList();
        setSubmitListener();
    }

    private void requestPay() {
        activity.showProgress();

        // A non-integer amount string would throw NumberFormatException here, before any request
        // is sent. The pay-type code comes from the adapter's current selection, and the quoted
        // codes are passed through unchanged.
        new UnifiedOrderPresenter(activity,this).submitUnifiedOrder(
                Integer.parseInt(selectedMoney),
                "02",
                cardNo,
                payTypeAdapter.getPaytypeCode(),
                activity.sharePreferenceLogin.getLoginPhone(),
                "0105",
                "01",
                "0");
    }

    @Override
    public void showOrderList(ArrayList<String> resultList) {
        // Dismissed here because requestPay showed the progress before submitting.
        activity.dissmissProgress();
        handlePayResponse(resultList);
    }

    //处理返回支付结果
    private void handlePayResponse(ArrayList<String> resultList) {
        try{
            // The first entry is the result code. Errors in launchPayment, such as a missing third
            // entry or bad JSON, are also caught below and show the generic dialog.
            final String resultCode = resultList.get(0);
            if(resultCode.equals("01")){
                // havePay is set before the SDK starts, so the activity already knows an order
                // exists when the payment result returns.
                activity.havePay = getString(R.string.cloudrecharge_havepay_yes);
                launchPayment(resultList);
            }else{
                // Every result code except "01" goes to the activity's shared handler along with
                // the full list.
                activity.checkAllUpadate(resultCode,resultList);
            }
        }catch (Exception e){
            activity.showExceptionAlertDialog();
        }
    }

    private void launchPayment(ArrayList<String> resultList) {
        // The pay-type code decides how resultList.get(2) is parsed: "21" union pay, "22" Alipay,
        // "20" WeChat. Each records merchantOrderNo for the check on return.
        if(payTypeAdapter.getPaytypeCode().equals("21")){
            //银联
            UnionBean unionBean = new UnionBean();
            // The third list entry is JSON that fills the given UnionBean; the transaction number
            // inside payParam is what starts union pay.
            unionBean = (UnionBean) JsonUtil.fromJson(resultList.get(2), unionBean);
            activity.merchantOrderNo = unionBean.getMerchantOderNo();
            PayUtil.startUnionPay(activity,unionBean.getPayParam().getTn());
        }else if(payTypeAdapter.getPaytypeCode().equals("22")){
            //支付宝
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean) JsonUtil.fromJson(resultList.get(2), alipayBean);
            activity.merchantOrderNo = alipayBean.getMerchantOderNo();
            // The Alipay result is delivered to the activity's alipayHandler, not to this
            // fragment.
            PayUtil.startAlipay(activity,alipayBean.getPayParam().getOrderStr(),activity.alipayHandler);
        }else if(payTypeAdapter.getPaytypeCode().equals("20")){
            //微信
            WeichatBean weichatBean = new WeichatBean();
            weichatBean = (WeichatBean) JsonUtil.fromJson(resultList.get(2), weichatBean);
            activity.merchantOrderNo = weichatBean.getMerchantOderNo();
            PayUtil.startWechatPay(activity,weichatBean);
        }else{
            // Reached when the adapter's code is not 20, 21 or 22, after the order was accepted
            // and havePay was already set.
            activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
        }
    }

    @Override
    public void showOrderError(String message) {
        activity.dissmissProgress();
        // The server's message is shown as it is.
        activity.showExceptionAlertDialog(message);
    }

    private void initMoneyGrid() {
        moneyAdapter = new MoneyGridRechargeCardAdapter(activity);
        moneyGrid.setAdapter(moneyAdapter);

        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell and redraws the grid before recording the amount used by
                // the submit check.
                view.setSelected(true);
                moneyAdapter.notifyDataSetChanged();
                selectMoney(position);
            }
        });

    }

    private void initPayTypeList() {
        loadPayTypes();

        payTypeAdapter = new RechargeCardPaytypeLvAdapter(context,paytypes);
        payTypeList.setAdapter(payTypeAdapter);

        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter stores the chosen row; requestPay and launchPayment both read the
                // code back through getPaytypeCode.
                payTypeAdapter.setPaytypePosition(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    //从服务器配置数据中 根据逻辑筛选出支持的支付方式加载
    //充值云卡 只支持预付费类型的支付方式
    private void loadPayTypes() {

        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWays = qrParamBean.getCityQrParamConfig().getPayWay();

        for(int i=0;i<payWays.size();i++){
            // Only "prepay" pay ways are kept, in the config's order. If there are none, the list
            // and the adapter are empty.
            if(payWays.get(i).getPayWayType().equals("prepay")){
                PaytypeRechargeCardBean paytypeRechargeCardBean = new PaytypeRechargeCardBean();
                paytypeRechargeCardBean.setPayWayCode(payWays.get(i).getPayWayCode());
                paytypeRechargeCardBean.setPayWayName(payWays.get(i).getPayWayName());
                paytypes.add(paytypeRechargeCardBean);
            }
        }

    }
}
