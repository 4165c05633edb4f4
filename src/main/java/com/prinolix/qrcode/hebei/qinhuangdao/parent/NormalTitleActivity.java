/*
 * Gives the ParentActivity hooks empty bodies except onCreatebindView, which wires the title bar
 * back arrow to titleback.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.parent;

import android.view.View;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 带标题栏的界面基类：布局中引入 layout_title_bar（tv_title 标题，iv_back 返回）
 */
public abstract class NormalTitleActivity extends ParentActivity {

    @Override
    protected void beforeLayout() {
    }

    @Override
    protected void setActivityLayout() {
    }

    @Override
    protected void onCreatebindView() {
        View back = findViewById(R.id.iv_back);
        // Layouts without the title bar have no iv_back, so the lookup returns null and wiring is
        // skipped.
        if (back != null) {
            back.setOnClickListener(this::titleback);
        }
    }

    @Override
    protected void onCreateInitView() {
    }

    @Override
    protected void afterLayout() {
    }
}
