/*
 * Lets a user request a refund of up to an available balance that the launching intent supplies as
 * the "balance" extra. The parent's lifecycle hooks bind the views first and then run
 * onCreateInitView, which shows the balance and wires the submit button. The button checks the
 * input and passes amount, login phone and reason to ApplyRefundTask. The task answers through
 * onRefundSuccess or onRefundFailure.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.util.CollectionUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.ApplyRefundTask;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;

public class ActivityRefund extends NormalTitleActivity implements ApplyRefundTask.ApplyRefundCallback {

    private EditText etRefundAmount;
    private EditText etReason;
    private Button btnSubmit;
    private TextView tvBalance;

    //可退金额
    private String balance;

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.layout_activity_refund);
        setTitle("申请退款");
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        etRefundAmount = findViewById(R.id.et_refunds_amount);
        etReason = findViewById(R.id.et_reason);
        btnSubmit = findViewById(R.id.bt_submit);
        tvBalance =findViewById(R.id.tv_balance);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        balance = getIntent().getStringExtra("balance");
        tvBalance.setText("可退金额：" + balance + "元");
        // One task instance is created here and reused by every tap on the submit button.
        ApplyRefundTask applyRefundTask = new ApplyRefundTask(this, this);
        btnSubmit.setOnClickListener(v -> {
            String money = etRefundAmount.getText().toString().trim();
            String reason = etReason.getText().toString().trim();
            // Both checks must pass: the amount has to satisfy CollectionUtil.isMoneyFormat and
            // the reason must not be blank after trimming.
            if (!CollectionUtil.isMoneyFormat(money) || TextUtils.isEmpty(reason)) {
                ToastUtil.showToast("请填写金额和原因");
                return;
            }
            // The amounts are compared as doubles, so an entry of "50" against a balance of "30.5"
            // stops here and shows the maximum instead of sending the request.
            if (Double.parseDouble(money) > Double.parseDouble(balance)) {
                showDialogBySure("最大可退金额为：" + balance + "元");
                return;
            }
            applyRefundTask.applyRefund(money, sharePreferenceLogin.getLoginPhone(), reason);
        });
    }

    @Override
    public void onRefundSuccess(JsonObject object) {
        // The screen closes only when the user confirms the success dialog.
        showAlertDialog("申请已提交", v -> goBack(v));
    }

    @Override
    public void onRefundFailure(String msg) {
        // The progress indicator is dismissed before the server's message is shown, so the user
        // can change the input and submit again.
        dissmissProgress();
        showDialogBySure(msg);
    }

    private void goBack(View view) {
        finish();
    }
}
