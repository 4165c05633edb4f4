/*
 * Main screen that swaps a home fragment and a personal fragment in one container and sends the QR
 * button to the QR screen when logged in, or to login otherwise. When views are set up it shows
 * the home tab, wires the three click targets to onClick, then posts a privacy-consent dialog
 * unless a stored flag records earlier agreement. beforeLayout finishes the activity if the
 * launching intent brought an existing task to the front; otherwise it loads stored parameter JSON
 * into qrcodeParam, which afterLayout only logs. Fragments are created the first time their tab is
 * shown, then switched by hide and show.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.common.DrawableUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.JsonSerializer;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.HomeFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.fragment.MyselfFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.json.JsonUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.dialog.PrivacyDialog;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.ConfigStore;
import com.prinolix.qrcode.hebei.qinhuangdao.util.IntentNavigator;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;

/**
 * 主页
 */
public class ActivityMain extends ParentActivity implements View.OnClickListener {
    private TextView homeTab, myTab;
    private ImageView qrcodeButton;

    /**
     * Each stays null until its tab is first shown. Non-null means the fragment is already added
     * to frame_content, so later switches only hide and show it instead of adding it again.
     */
    private HomeFragment homeFragment;
    private MyselfFragment myFragment;
    /**
     * The default instance gives JsonUtil.fromJson its target type; beforeLayout replaces it with
     * the parsed stored parameters.
     */
    private LoadQrcodeParamBean qrcodeParam = new LoadQrcodeParamBean();

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited start-up permission flag after super.onCreate. In this class, the
        // privacy dialog's two buttons call isGrantExternalRW themselves.
        needRequestPermissionOnStart = false;
    }

    @Override
    protected void onCreatebindView() {
        homeTab = (TextView) findViewById(R.id.tv_home);
        myTab = (TextView) findViewById(R.id.tv_my);
        qrcodeButton = (ImageView) findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void onCreateInitView() {
        // Showing the home tab first puts a fragment in the container before the consent dialog
        // can appear.
        showHomeTab();
        homeTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // A missing key reads as false, so a first run shows the dialog. Only confirmAgree writes
        // true, so declining brings the dialog back on the next creation.
        boolean hasAgreed = ConfigStore.getBoolean(this, "isHaveAgreedPrivacy", false);
        if (!hasAgreed) {
            // Posting defers building the dialog to a later pass of the UI message queue, after
            // onCreateInitView has returned.
            qrcodeButton.post(new Runnable() {

                @Override
                public void run() {
                    final PrivacyDialog dialog = new PrivacyDialog(ActivityMain.this);

                    String titles = String.format("我已仔细阅读并接受《%s隐私政策》和《%s用户协议》", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.app_name));
                    // The span bounds are fixed indices. The prefix before the first 《 is 9
                    // characters, so with a six-character app_name, index 21 falls on 和. Then 9–21
                    // and 22–length bracket the two titles; other name lengths shift the titles
                    // against these bounds.
                    SpannableString s = AppConfigManager.buildClickableText(titles, getResources().getColor(R.color.app_theme), 9, 21, 22,
                            titles.length(), v -> {
                                openPrivacy(v);
                            }, v -> {
                                openUserAgreement(v);
                            });
                    dialog.tvContent.setText(s);
                    // Clickable spans only receive taps with LinkMovementMethod. The transparent
                    // highlight hides the tap background.
                    dialog.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    dialog.tvContent.setHighlightColor(Color.TRANSPARENT);

                    dialog.btnAgree.setOnClickListener(v -> {
                        confirmAgree(dialog, v);
                    });
                    dialog.btnDisagree.setOnClickListener(v -> {
                        disagreeAndDismiss(dialog, v);
                    });
                    dialog.showDialog(ActivityMain.this);
                }

                /**
                 * 点击确认
                 */
                private void confirmAgree(PrivacyDialog dialog, View v) {
                    // Agreement needs the checkbox ticked; otherwise a toast is shown and the
                    // dialog stays open with nothing stored.
                    if (!dialog.checkBox.isChecked()) {
                        //需要选中
                        ToastUtil.show(ActivityMain.this, getString(R.string.login_select_checkbox));
                        return;
                    }

                    // Both buttons dismiss the dialog and start the permission check, but only
                    // this path records agreement.
                    dialog.dismiss();
                    //同意
                    ConfigStore.putBoolean(ActivityMain.this, "isHaveAgreedPrivacy", true);
                    //权限检查
                    isGrantExternalRW(ActivityMain.this);

                }

                /**
                 * 关闭弹窗并检查权限，不记录同意
                 */
                private void disagreeAndDismiss(PrivacyDialog dialog, View v) {

                    dialog.dismiss();
                    //权限检查
                    isGrantExternalRW(ActivityMain.this);

                }

                /**
                 * 打开用户协议
                 */
                private void openUserAgreement(View v) {
                    IntentNavigator.openUserAgreement(ActivityMain.this);
                }

                /**
                 * 打开隐私政策
                 */
                private void openPrivacy(View v) {
                    IntentNavigator.openPrivacyPolicy(ActivityMain.this);
                }
            });
        }
    }

    /**
     * Marks the home tab selected in text colour and top icon, adds the home fragment on first
     * use, hides the personal fragment if it exists, and shows home. commitAllowingStateLoss lets
     * the switch commit even after state has been saved, so it may be lost on restore.
     */
    private void showHomeTab() {
        homeTab.setTextColor(getResources().getColor(R.color.app_theme));
        myTab.setTextColor(getResources().getColor(R.color.comon_text_black_less));

        homeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtil.getDrawable(this, R.drawable.aty_main_home_select),
                null, null);
        myTab.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtil.getDrawable(this, R.drawable.aty_main_myselfnoselect),
                null, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.frame_content, homeFragment);
        }
        if (null != myFragment) {
            transaction.hide(myFragment);
        }
        transaction.show(homeFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Mirror of showHomeTab with the roles of the two tabs and fragments swapped.
     */
    private void showMyTab() {
        homeTab.setTextColor(getResources().getColor(R.color.comon_text_black_less));
        myTab.setTextColor(getResources().getColor(R.color.app_theme));

        homeTab.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtil.getDrawable(this, R.drawable.aty_main_home_noselect),
                null, null);
        myTab.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtil.getDrawable(this, R.drawable.aty_main_myselfselect),
                null, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (null == myFragment) {
            myFragment = new MyselfFragment();
            transaction.add(R.id.frame_content, myFragment);
        }
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        transaction.show(myFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                showHomeTab();
                break;
            case R.id.tv_my:
                showMyTab();
                break;
            case R.id.iv_qrcode:
                // The inherited sharePreferenceLogin login status decides between the QR screen
                // and login on every tap.
                if (sharePreferenceLogin.getLoginStatus()) {
                    transAty(ActivityQrcode.class);
                } else {
                    transAty(ActivityLogin.class);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void beforeLayout() {
        // When this flag is set, the activity finishes at once and returns before parsing
        // parameters.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The current instance serves as the type template for parsing, and the result is cast
        // back.
        qrcodeParam = (LoadQrcodeParamBean) JsonUtil.fromJson(sharePreferenceParam.getParamInfos(), qrcodeParam);

    }

    @Override
    protected void afterLayout() {
        // Logs the parsed parameters and the raw stored JSON under tag YC at error level.
        Log.e("YC", "PAEAM=" + JsonSerializer.toJson(qrcodeParam));
        Log.e("YC", "param=" + sharePreferenceParam.getParamInfos());
    }

}
