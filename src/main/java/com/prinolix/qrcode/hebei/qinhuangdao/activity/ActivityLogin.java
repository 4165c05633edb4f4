/*
 * Logs in with a phone number and an SMS code. Both buttons go through onClick, which requires a
 * non-empty phone before either QuerySmsTask or LoginTask is started, and the login button also
 * requires a code. Replies arrive as lists with the response code at index 0, the server message
 * at index 1 and JSON data at index 2. Code "01" is handled inline and every other code goes to
 * showOtherCode. A successful login stores phone, uid, token and login status in
 * sharePreferenceLogin and closes the activity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.request.LoginTask;
import com.prinolix.qrcode.hebei.qinhuangdao.request.QuerySmsTask;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 短信验证码登录
 */
public class ActivityLogin extends NormalTitleActivity implements View.OnClickListener, QuerySmsTask.QuerySmsCallback, LoginTask.LoginCallback {
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;
    private Button btnLogin;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnLogin = findViewById(R.id.btn_login);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.login_title));
        btnGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so a phone of only spaces counts as empty and is rejected below.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, getString(R.string.login_phone_empty));
            return;
        }
        if (v.getId() == R.id.btn_get_code) {
            showProgress();
            new QuerySmsTask(this, this).querySms(phone);
        } else if (v.getId() == R.id.btn_login) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, getString(R.string.login_code_empty));
                return;
            }
            showProgress();
            new LoginTask(this, this).login(phone, code);
        }
    }

    /**
     * 12/14/15 交给 loginCheckAllUpadate，其余显示服务端消息
     */
    private void showOtherCode(ArrayList<String> list) {
        String code = list.get(0);
        if (code.equals("12") || code.equals("14") || code.equals("15")) {
            loginCheckAllUpadate(code, list);
        } else {
            // Shows the server message carried at index 1 of the reply.
            ToastUtil.show(this, list.get(1));
        }
    }

    @Override
    public void onQuerySmsSuccess(ArrayList<String> list) {
        dissmissProgress();
        try {
            if (list.get(0).equals("01")) {
                ToastUtil.show(this, getString(R.string.login_code_sent));
            } else {
                showOtherCode(list);
            }
        } catch (Exception e) {
            // A reply list that is too short or has a null code ends up here.
            showExceptionAlertDialog(getString(R.string.app_alertdialog_exception_msg), false);
        }
    }

    @Override
    public void onQuerySmsFailure(String e) {
        dissmissProgress();
        ToastUtil.show(this, e);
    }

    @Override
    public void onLoginSuccess(ArrayList<String> list) {
        dissmissProgress();
        try {
            if (list.get(0).equals("01")) {
                // getString throws when uid or token is missing, which skips saveLoginStatus(true)
                // and finish and shows the alert instead.
                JSONObject data = new JSONObject(list.get(2));
                sharePreferenceLogin.saveLoginPhone(etPhone.getText().toString().trim());
                sharePreferenceLogin.saveUid(data.getString("uid"));
                sharePreferenceLogin.saveToken(data.getString("token"));
                // Saved last, after phone, uid and token, so the status is only set once all three
                // have been read.
                sharePreferenceLogin.saveLoginStatus(true);
                ToastUtil.show(this, getString(R.string.login_success));
                // finish() is the only navigation after a successful login.
                finish();
            } else {
                showOtherCode(list);
            }
        } catch (Exception e) {
            showExceptionAlertDialog(getString(R.string.app_alertdialog_exception_msg), false);
        }
    }

    @Override
    public void onLoginFailure(String e) {
        dissmissProgress();
        ToastUtil.show(this, e);
    }
}
