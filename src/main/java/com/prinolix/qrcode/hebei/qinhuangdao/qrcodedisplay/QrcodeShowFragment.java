/*
 * Displays the payment QR code, sized to the screen width, together with the card number from the
 * arguments. After three seconds it marks the code as stale and makes the image tappable to
 * refresh it. onViewCreated binds the views, fills them and then starts the timer. The image's
 * click listener is attached at once but the image stays non-clickable until the timer finishes,
 * so taps before then are ignored. Tapping the pay-type text opens the wallet screen, tapping the
 * image asks the activity for a new code, and onDestroy cancels the timer.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.qrcodedisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityQrcode;
import com.prinolix.qrcode.hebei.qinhuangdao.common.DrawableUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.utils.QrCodeUtil;

public class QrcodeShowFragment extends Fragment implements View.OnClickListener{

    private View view;
    private ActivityQrcode activity;
    private TextView cardText;
    private ImageView qrcodeImage;
    private TextView payTypeText;
    private TextView refreshText;
    private CountDownTimer timer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        activity = (ActivityQrcode) getActivity();

        bindViews();
        setupView();
        startRefreshTimer();
    }

    private void bindViews() {
        cardText = (TextView) view.findViewById(R.id.tv_qrcode_cardnum);
        qrcodeImage = (ImageView) view.findViewById(R.id.iv_qrcode);
        payTypeText = (TextView) view.findViewById(R.id.tv_qrcode_paytype);
        refreshText = (TextView) view.findViewById(R.id.tv_refresh);
    }

    private void showQrCode() {
        qrcodeImage.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so it has to be switched off afterwards;
        // reversing these two lines would allow refreshes before the timer ends.
        qrcodeImage.setClickable(false);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels is used for both sides, so the bitmap is square and as wide
        // as the screen.
        int width = wm.getDefaultDisplay().getWidth();
        Bitmap qrcodeData = QrCodeUtil.createQrCode(activity.getQrcodeData(),width, width);
        qrcodeImage.setImageBitmap(qrcodeData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_qrcode_show_prepay, container, false);
    }

    private void checkBindWay() {
        //绑定的支付方式编码不是00时 提示异常
        if(!activity.qrcodeStatusBean.getBindWay().get(0).getPayWayCode().equals("00")){
            activity.showExceptionAlertDialog();
        }

    }

    private void setupView() {
        Bundle bundle = getArguments();
        String cardnum = bundle.getString("CARDNO");
        // If "CARDNO" is missing, string concatenation shows the prefix followed by "null".
        cardText.setText(getString(R.string.frg_qrcode_cardnum)+ cardnum);

        payTypeText.setOnClickListener(this);
        showQrCode();
        checkBindWay();
    }

    private void startRefreshTimer() {
        // The timer runs 3000 ms with 1000 ms ticks; onTick is empty, so only onFinish has any
        // effect.
        timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                refreshText.setText(getString(R.string.frg_qrcode_please_refresh));
                refreshText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.getDrawable(activity,R.drawable.frg_qrcode_pleaserefresh),null,null,null);
                // This is the only place the image becomes clickable, which enables the refresh in
                // onClick.
                qrcodeImage.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode_paytype:
                //切换到个人钱包界面
                activity.transAty(ActivityMypurse.class);
                break;
            case R.id.iv_qrcode:
                //刷新二维码
                activity.refreshQrcode();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching the views after the fragment is destroyed.
        timer.cancel();
        timer = null;
    }
}
