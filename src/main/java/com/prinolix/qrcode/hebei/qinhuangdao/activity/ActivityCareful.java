/*
 * Lets the user pick a card type. onCreatebindView finds the two buttons, and onCreateInitView
 * wires them to IntentNavigator.openCardCheck, passing true for the old-age card and false for the
 * love card. onCreatebindView must run before onCreateInitView, or the listeners would be set on
 * null views.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.view.View;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.util.IntentNavigator;

/**
 * 年审申请：选择敬老卡或爱心卡
 */
public class ActivityCareful extends NormalTitleActivity {
    private View oldCard;
    private View loveCard;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_careful);
        setTitle(getString(R.string.careful_title));
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        oldCard = findViewById(R.id.btn_oldcard);
        loveCard = findViewById(R.id.btn_lovecard);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        oldCard.setOnClickListener(v -> IntentNavigator.openCardCheck(this, true));
        loveCard.setOnClickListener(v -> IntentNavigator.openCardCheck(this, false));
    }
}
