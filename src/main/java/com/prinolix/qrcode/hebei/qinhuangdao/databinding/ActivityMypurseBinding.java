/*
 * Inflates activity_mypurse and looks up its purse, refund and balance views once, so callers use
 * the public fields instead of repeated lookups; getView hands the root to setContentView in
 * BaseBindActivity.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.databinding;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

import app.view.ViewProvider;

/**
 * activity_mypurse 的视图绑定（手写）
 */
public class ActivityMypurseBinding implements ViewProvider {
    private final View root;
    public final Button btnPayPurse;
    public final Button btnRefund;
    public final TextView tvBalance;

    private ActivityMypurseBinding(View root) {
        this.root = root;
        btnPayPurse = root.findViewById(R.id.btn_pay_purse);
        btnRefund = root.findViewById(R.id.btn_refund);
        tvBalance = root.findViewById(R.id.tv_balance);
    }

    public static ActivityMypurseBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied, and each field is null
        // if the layout lacks that id.
        return new ActivityMypurseBinding(inflater.inflate(R.layout.activity_mypurse, null, false));
    }

    @NonNull
    @Override
    public View getView() {
        return root;
    }
}
