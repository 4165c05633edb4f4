/*
 * Shows the ride records of the logged-in phone through two chained requests. onCreateInitView
 * binds the adapter to the shared records list, shows progress and asks CardInfoPresenter for the
 * QR account. showCardInfoList then takes platformUserId and qrCardNo from that reply and starts
 * ConsumeDetailPresenter, whose reply refills records in place. Every reply list carries the
 * response code at index 0 and a JSON payload at index 2, and only code "01" has its payload
 * parsed. The progress dialog stays up across both requests and is closed by whichever callback
 * ends the chain.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.widget.ListView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.ConsumeRecordsBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardInfoPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.ConsumeDetailPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.ConsumrecordsLvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车记录：先查二维码账户（平台用户号、二维码卡号），再查消费记录
 */
public class ActivityConsumrecords extends NormalTitleActivity implements CardInfoPresenter.CardInfoCallback,
        ConsumeDetailPresenter.ConsumeDetailCallback {
    private ListView lvRecords;
    /**
     * Owned by this activity and handed to the adapter once; it is cleared and refilled rather
     * than replaced, so the adapter keeps seeing the same list object.
     */
    private List<ConsumeRecordsBean.ConsumeBean> records = new ArrayList<>();
    private ConsumrecordsLvAdapter adapter;
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Runs before the layout so the city config, including the QR pay type sent in the first
        // request, is ready when onCreateInitView reads it.
        qrcodeParam = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_consumrecords);
        setTitle(getString(R.string.consumrecords_title));
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        lvRecords = findViewById(R.id.lv_consumrecords);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        adapter = new ConsumrecordsLvAdapter(this, records);
        lvRecords.setAdapter(adapter);
        showProgress();
        new CardInfoPresenter(this, this).queryCardInfo(sharePreferenceLogin.getLoginPhone(), qrcodeParam.getCityQrParamConfig().getQrPayType());
    }

    @Override
    public void showCardInfoList(ArrayList<String> list) {
        try {
            String responseCode = list.get(0);
            if (responseCode.equals("01")) {
                QrcodeStatusBean statusBean = (QrcodeStatusBean) JsonUtil.fromJson(list.get(2), new QrcodeStatusBean());
                new ConsumeDetailPresenter(this, this).queryConsumeDetail(sharePreferenceLogin.getLoginPhone(),
                        statusBean.getPlatformUserId(), statusBean.getQrCardNo(), "01");
                // Returns without dismissing progress because the detail request is still pending;
                // showConsumeDetailList closes it.
                return;
            }
            dissmissProgress();
            if (responseCode.equals("02")) {
                toQrcodeActivity(list);
            } else {
                checkAllUpadate(responseCode, list);
            }
        } catch (Exception e) {
            dissmissProgress();
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showCardInfoError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    public void showConsumeDetailList(ArrayList<String> dataList) {
        dissmissProgress();
        try {
            String responseCode = dataList.get(0);
            if (responseCode.equals("01")) {
                ConsumeRecordsBean bean = (ConsumeRecordsBean) JsonUtil.fromJson(dataList.get(2), new ConsumeRecordsBean());
                records.clear();
                // A missing list leaves records empty, so the view shows no rows instead of
                // failing.
                if (bean.getConsumeList() != null) {
                    records.addAll(bean.getConsumeList());
                }
                adapter.notifyDataSetChanged();
            } else {
                checkAllUpadate(responseCode, dataList);
            }
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showConsumeDetailError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }
}
