/*
 * Shows one of five QR-code problem screens, picked by the integer stored under "QRCODE_TYPE_KEY"
 * in the fragment arguments, and gives its single button the matching action. onViewCreated binds
 * the views and then fills the text, icon and card number from the arguments. onClick reads the
 * same exceptionType to open the wallet screen, start a QR-code opening request, or show a "not
 * open" dialog. The opening request reports back through onApplyQrcodeResult or
 * onApplyQrcodeFailure, and both dismiss the progress shown before the request. The host must be
 * an ActivityQrcode, which supplies dialogs, the city config and the login phone.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityQrcode;
import com.prinolix.qrcode.hebei.qinhuangdao.common.DrawableUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.ApplyQrcodeTask;
import com.prinolix.qrcode.hebei.qinhuangdao.request.UnifiedOrderPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class QrcodeExceptionFragment extends Fragment implements View.OnClickListener, UnifiedOrderPresenter.UnifiedOrderCallback, ApplyQrcodeTask.ApplyQrcodeCallback {

    private View view;
    private Context context;
    private ActivityQrcode activity;
    private TextView payButton;
    private ImageView exceptionIcon;
    private TextView exceptionText;
    private TextView cardText;
    private String cardNo;

    /**
     * Set from the arguments in showExceptionInfo and read again in onClick. Values 1 to 5 pick a
     * screen; any other value leaves the layout's default text and a button that does nothing.
     */
    private int exceptionType;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = getContext();
        // The cast fails with ClassCastException unless the host is an ActivityQrcode, and every
        // later activity call depends on it.
        activity = (ActivityQrcode) getActivity();

        // bindViews has to run before showExceptionInfo, because showExceptionInfo writes into the
        // views that bindViews finds.
        bindViews();
        showExceptionInfo();
    }

    private void bindViews() {
        payButton = (TextView) view.findViewById(R.id.btn_submit);
        exceptionIcon = (ImageView) view.findViewById(R.id.iv_qrcode_exception);
        exceptionText = (TextView) view.findViewById(R.id.tv_exception_info);
        cardText = (TextView) view.findViewById(R.id.tv_qrcode_cardnum);

        // The fragment is the only listener, and onClick tells the cases apart by view id and
        // exceptionType.
        payButton.setOnClickListener(this);
    }

    private void showExceptionInfo() {
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is missing, and 0 matches no branch below, so the screen
        // keeps its default content.
        exceptionType = bundle.getInt("QRCODE_TYPE_KEY");
        cardNo = bundle.getString("CARDNO");

        // The card line is only written when a number was passed; otherwise the layout's own text
        // stays.
        if(!TextUtils.isEmpty(cardNo)){
            cardText.setText(getString(R.string.frg_qrcode_cardnum)+cardNo);
        }

        if(exceptionType == 1){
            payButton.setText(getString(R.string.frg_qrcodeexception_buttoninfo_notopen));
            exceptionText.setText(getString(R.string.frg_qrcodeexception_textinfo_notopen));
            exceptionIcon.setImageDrawable(DrawableUtil.getDrawable(context,R.drawable.frg_notopen_qrcode_prompt));
        }else if(exceptionType == 5){
            payButton.setText(getString(R.string.frg_qrcodeexception_buttoninfo_notbindpaytype));
            exceptionText.setText(getString(R.string.frg_qrcodeexception_textinfo_notbindpaytype));
            exceptionIcon.setImageDrawable(DrawableUtil.getDrawable(context,R.drawable.frg_qrcode_exception));
        }else if(exceptionType == 4){
            payButton.setText(getString(R.string.frg_qrcodeexception_buttoninfo_deposit));
            exceptionText.setText(getString(R.string.frg_qrcodeexception_textinfo_deposit));
            exceptionIcon.setImageDrawable(DrawableUtil.getDrawable(context,R.drawable.frg_qrcode_exception));
        }else if(exceptionType == 2){
            //计算出 需要额余额
            payButton.setText(getString(R.string.frg_qrcodeexception_buttoninfo_balancecantuse));
            // The city config's lowest allowed amount is wrapped in a BigDecimal and divided by
            // 100 for display in yuan: 500 shows as 5 and 150 as 1.5. Division by 100 always ends,
            // so divide needs no rounding mode.
            BigDecimal decimal = new BigDecimal(activity.loadQrcodeParamBean.getCityQrParamConfig().getAllowLowestAmt());
            String allowString = decimal.divide(new BigDecimal(100)).toString();
            exceptionText.setText(getString(R.string.frg_qrcodeexception_textinfo_balancecantuse)+allowString+"元");
            exceptionIcon.setImageDrawable(DrawableUtil.getDrawable(context,R.drawable.frg_qrcode_exception));
        }else if(exceptionType == 3){
            payButton.setText(getString(R.string.frg_qrcodeexception_buttoninfo_arrear));
            exceptionText.setText(getString(R.string.frg_qrcodeexception_textinfo_arrear));
            exceptionIcon.setImageDrawable(DrawableUtil.getDrawable(context,R.drawable.frg_qrcode_exception));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_qrcode_exception_prepay, container, false);
    }

    @Override
    public void showOrderList(ArrayList<String> resultList) {}

    @Override
    public void showOrderError(String message) {}

    @Override
    public void onApplyQrcodeResult(ArrayList<String> resultList) {
        // The progress started in onClick is dismissed before any dialog appears.
        activity.dissmissProgress();
        try{
            // The first entry is the result code. A null or empty list throws here and falls into
            // the catch, which shows the generic exception dialog.
            final String resultCode = resultList.get(0);
            if(resultCode.equals("01")){
                //开通成功
                activity.showAlertDialog(getString(R.string.frg_qrcodeexception_opensuccess), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the success dialog's button asks the activity to reload the QR
                        // status instead of refreshing this fragment.
                        activity.reloadQrcodeStatus();
                    }
                });
            }else if(resultCode.equals("09")){
                //开通失败
                activity.showAlertDialog(getString(R.string.frg_qrcodeexception_openfaild),null);
            }else if(resultCode.equals("99")){
                //错误消息由服务器提供
                activity.showExceptionAlertDialog(resultList.get(1));
            }else{
                // Any code other than 01, 09 or 99 goes, with the whole list, to the activity's
                // shared result handler.
                activity.checkAllUpadate(resultCode,resultList);
            }

        }catch (Exception e){
            activity.showExceptionAlertDialog();
        }
    }

    @Override
    public void onApplyQrcodeFailure(String result) {
        // Both onApplyQrcodeResult and onApplyQrcodeFailure dismiss progress before showing
        // anything.
        activity.dissmissProgress();
        // The failure text is fixed and does not include the result string passed in.
        activity.showExceptionAlertDialog(getString(R.string.frg_qrcodeexception_openfaild));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks are separate ifs, but exceptionType holds one value, so at most one
                // branch runs. Type 2 (balance too low) opens the wallet screen.
                if (exceptionType == 2) {
                    activity.transAty(ActivityMypurse.class);
                }

                if (exceptionType == 3) {
                    activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
                }

                if (exceptionType == 4) {
                    activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
                }

                if (exceptionType == 1) {
                    // The progress shown here is dismissed by whichever callback the
                    // ApplyQrcodeTask calls.
                    activity.showProgress();
                    // Opening uses the logged-in phone and the QR pay type from the city config.
                    // The result arrives in onApplyQrcodeResult or onApplyQrcodeFailure.
                    new ApplyQrcodeTask(activity, this).applyQrcode(activity.sharePreferenceLogin.getLoginPhone(), activity.loadQrcodeParamBean.getCityQrParamConfig().getQrPayType());
                }

                if (exceptionType == 5) {
                    activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
                }
                break;
        }
    }
}
