/*
 * Decides what the ride QR screen shows. reloadQrcodeStatus queries the QR account; on code "01"
 * the reply fills qrcodeStatusBean, and showByStatus either puts an exception fragment with a type
 * number into fl_qrcode_content or calls refreshQrcode. refreshQrcode pulls QR data with the first
 * bind way, and a successful pull stores qrcodeData and swaps in QrcodeShowFragment. Both methods
 * are public and read shared state, so refreshQrcode needs a loaded status with at least one bind
 * way.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay.QrcodeExceptionFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay.QrcodeShowFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.request.CardInfoPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.PullQrcodeTask;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 乘车码：查询二维码账户，正常时显示二维码，否则显示异常页（类型 1-5）
 */
public class ActivityQrcode extends NormalTitleActivity implements CardInfoPresenter.CardInfoCallback, PullQrcodeTask.PullQrcodeCallback {
    /**
     * Last account status from the server, read by refreshQrcode for the user id, the card number
     * and the bind way.
     */
    public QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    /**
     * Null until a pull with code "01" succeeds; getQrcodeData returns it as is.
     */
    private String qrcodeData;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Loaded before layout because showByStatus and reloadQrcodeStatus read the city config.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.qrcode_title));
        reloadQrcodeStatus();
    }

    public String getQrcodeData() {
        return qrcodeData;
    }

    /**
     * 查询二维码账户状态
     */
    public void reloadQrcodeStatus() {
        showProgress();
        new CardInfoPresenter(this, this).queryCardInfo(sharePreferenceLogin.getLoginPhone(), loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
    }

    /**
     * 拉取新的二维码数据
     */
    public void refreshQrcode() {
        showProgress();
        // Uses only the first bind way's pay way code; an empty list would throw here, which is
        // why showByStatus checks it first.
        QrcodeStatusBean.BindWayBean bindWay = qrcodeStatusBean.getBindWay().get(0);
        new PullQrcodeTask(this, this).pullQrcode(sharePreferenceLogin.getLoginPhone(), qrcodeStatusBean.getPlatformUserId(),
                qrcodeStatusBean.getQrCardNo(), bindWay.getPayWayCode());
    }

    private void showFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // replace drops whatever fragment is in the container; commitAllowingStateLoss lets the
        // swap go through even when a network callback arrives after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_qrcode_content, fragment).commitAllowingStateLoss();
    }

    private void showException(int type, String cardNo) {
        Bundle args = new Bundle();
        // The exception fragment receives the type under QRCODE_TYPE_KEY and the card number under
        // CARDNO, which is null for type 1.
        args.putInt("QRCODE_TYPE_KEY", type);
        args.putString("CARDNO", cardNo);
        showFragment(new QrcodeExceptionFragment(), args);
    }

    /**
     * 未绑定支付方式 5，欠费 3，押金 4，余额低于最低额 2，否则拉取二维码
     */
    private void showByStatus() {
        String cardNo = qrcodeStatusBean.getQrCardNo();
        BigDecimal lowest = new BigDecimal(String.valueOf(loadQrcodeParamBean.getCityQrParamConfig().getAllowLowestAmt()));
        // Checks run in this order, so an account with no bind way shows type 5 even when its card
        // status is 3 or 4.
        if (qrcodeStatusBean.getBindWay() == null || qrcodeStatusBean.getBindWay().isEmpty()) {
            showException(5, cardNo);
        } else if ("3".equals(qrcodeStatusBean.getCardStatus())) {
            showException(3, cardNo);
        } else if ("4".equals(qrcodeStatusBean.getCardStatus())) {
            showException(4, cardNo);
        } else if (new BigDecimal(qrcodeStatusBean.getBalance()).compareTo(lowest) < 0) {
            showException(2, cardNo);
        } else {
            refreshQrcode();
        }
    }

    @Override
    public void showCardInfoList(ArrayList<String> list) {
        dissmissProgress();
        try {
            String code = list.get(0);
            if (code.equals("01")) {
                qrcodeStatusBean = (QrcodeStatusBean) JsonUtil.fromJson(list.get(2), qrcodeStatusBean);
                showByStatus();
            } else if (code.equals("02")) {
                // 未开通二维码
                showException(1, null);
            } else {
                checkAllUpadate(code, list);
            }
        } catch (Exception e) {
            Log.e("YC", "二维码状态=" + e);
            showExceptionAlertDialog();
        }
    }

    @Override
    public void showCardInfoError(String error) {
        dissmissProgress();
        showExceptionAlertDialog(error);
    }

    @Override
    public void onPullQrcodeSuccess(ArrayList<String> list) {
        dissmissProgress();
        try {
            String code = list.get(0);
            if (code.equals("01")) {
                // The QR string is read from the qrcodeData key of the JSON at index 2; a missing
                // key throws, and the catch shows the alert instead of the QR fragment.
                qrcodeData = new JSONObject(list.get(2)).getString("qrcodeData");
                Bundle args = new Bundle();
                args.putString("CARDNO", qrcodeStatusBean.getQrCardNo());
                showFragment(new QrcodeShowFragment(), args);
            } else {
                checkAllUpadate(code, list);
            }
        } catch (Exception e) {
            Log.e("YC", "二维码数据=" + e);
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onPullQrcodeFailure(String e) {
        dissmissProgress();
        showExceptionAlertDialog(e);
    }
}
