/*
 * About page. setActivityLayout inflates the layout; onCreateInitView then sets the title and
 * fills in the app name and a version label made of "V " followed by the parent's
 * getVersionCustomName. The view lookups depend on the layout having been set first.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;

/**
 * 关于我们：应用名称与版本
 */
public class ActivityAboutUs extends NormalTitleActivity {

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.aboutus_title));
        ((TextView) findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText("V " + getVersionCustomName());
    }
}
