/*
 * Settings screen with four actions: clear the displayed cache, check for a new app version, sign
 * out, and delete the account. The cache figure is built once from a random value when the view
 * initialises, and clearing it only changes the displayed text. The version check shows a progress
 * indicator, runs VersionCheckTask, and gets the result back through onVersionCheckSuccess or
 * onVersionCheckFailure, both of which dismiss the indicator. A newer server version leads to a
 * confirm dialog that starts the download.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.request.VersionCheckTask;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.GetCheckVersioncodeBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.NormalTitleActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

public class ActivitySettings extends NormalTitleActivity implements OnClickListener, VersionCheckTask.VersionCheckCallback {
    private RelativeLayout rlClearCache;
    private RelativeLayout rlUpdate;
    private TextView tvCache;
    private TextView tvCancelLogin;
    private TextView tvVersion;

    /**
     * Random value from 0 to 999 that both cache texts are derived from.
     */
    private int cacheSizeSeed;

    private String cleanCacheSizeText;

    private String cacheSizeText;

    /**
     * For example, a seed of 437 passes 0.437 to both format strings, so the shown size and the
     * "cleared" toast always report the same figure.
     */
    private void initCacheSize() {
        Random random = new Random(System.currentTimeMillis());
        cacheSizeSeed = random.nextInt(1000);
        cleanCacheSizeText = String.format(getString(R.string.settings_clean_cache_size_format), (double) cacheSizeSeed / 1000);
        cacheSizeText = String.format(getString(R.string.settings_cache_size_format), (double) cacheSizeSeed / 1000);
        tvCache.setText(cacheSizeText);
    }

    private void showVersionName() {
        tvVersion.setText("V " + getVersionCustomName());
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        rlClearCache = findViewById(R.id.rl_clear_cache);
        rlUpdate = findViewById(R.id.rl_update);
        tvCache = findViewById(R.id.tv_cache);
        tvVersion = findViewById(R.id.tv_version);
        tvCancelLogin = findViewById(R.id.tv_cancel_login);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.settings_title));
        initCacheSize();
        showVersionName();
        rlClearCache.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        tvCancelLogin.setOnClickListener(this);
        findViewById(R.id.rl_unsingn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_clear_cache) {
            // "0.00M" marks the cache as already cleared, because the else branch writes exactly
            // that text. Later taps then show the no-more-cache toast until the screen is created
            // again.
            if (tvCache.getText().toString().equals("0.00M")) {
                ToastUtil.showToast(ActivitySettings.this, getString(R.string.settings_nomore_cache));
            } else {
                ToastUtil.showToast(ActivitySettings.this, cleanCacheSizeText);
                tvCache.setText("0.00M");
            }

        } else if (id == R.id.tv_cancel_login) {
            // Clearing the login preferences before finish means later screens see no logged-in
            // user.
            sharePreferenceLogin.clear();
            finish();

        } else if (id == R.id.rl_update) {
            showProgress();
            new VersionCheckTask(this, this).versionCheck();
        } else if (id == R.id.rl_unsingn) {
            // The account is removed only after the user confirms. The null argument passes
            // nothing as the cancel action.
            showDialogByCancelSure("确定是否注销账号？", null, () -> {
                logoutAccount();
            });
        }
    }

    private void logoutAccount() {
        logOut(true);
    }

    @Override
    public void onVersionCheckSuccess(ArrayList<String> arrayList) {
        dissmissProgress();
        try {
            // The result list carries the status code at index 0 and the version JSON at index 2.
            // Only "01" is treated as a successful check.
            if (arrayList.get(0).equals("01")) {
                final GetCheckVersioncodeBean versionBean = (GetCheckVersioncodeBean) JsonUtil.fromJson(arrayList.get(2), new GetCheckVersioncodeBean());
                //准备数据供下载使用

                if (versionBean.getVersion() > Integer.parseInt(getLocalVersionName())) {

                    // Stored in the inherited downloadurl field as well as captured for the dialog
                    // below.
                    downloadurl = versionBean.getUrl();

                    showTwoButtonAlertDialog(getString(R.string.settings_havenewversion),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The download starts only when the external read/write
                                    // permission check passes. Otherwise the tap does nothing
                                    // here.
                                    if (ParentActivity.isGrantExternalRW(ActivitySettings.this)) {
                                        // The server URL is URL-decoded before it is handed to the
                                        // download.
                                        useOkhttpDownload(URLDecoder.decode(versionBean.getUrl()));
                                    }
                                }
                            });
                } else {
                    ToastUtil.showToast(this, getString(R.string.settings_nothavenewversion));
                }
            } else {
                // Any other status code is passed, with the whole list, to the inherited handler.
                checkAllUpadate(arrayList.get(0), arrayList);
            }
        } catch (Exception e) {
            // Any failure while parsing or comparing, such as a local version that is not an
            // integer, ends in the generic exception dialog.
            showExceptionAlertDialog();
        }
    }


    @Override
    public void onVersionCheckFailure(String msg) {
        dissmissProgress();
        ToastUtil.showToast(this, msg);
    }
}
