/*
 * Builds the personal page: a header with phone and avatar, and a column of tab rows, each an
 * included layout holding iv_tab_img, tv_tab_title and a clickable rl_tab. init finds the header
 * views, then initTabs fills every tab's icon and title, attaches click handlers and applies
 * status-bar padding. Purse, records, year check and refund record need a login, about and
 * settings open directly, and the call tab only shows a toast. onStart refreshes the header from
 * the stored login state each time the fragment starts, so returning from login updates it.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityAboutUs;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityConsumrecords;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivitySettings;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.RefundRecordActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.common.DrawableUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.databinding.FragmentMyselfBinding;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseBindFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.util.IntentNavigator;

/**
 * Login state is read from parentActivity.sharePreferenceLogin at tap time and in onStart, never
 * cached in a field.
 */
public class MyselfFragment extends BaseBindFragment<FragmentMyselfBinding> {

    private Context context;
    private ParentActivity parentActivity;
    private View rootView;
    private TextView tvPhone;
    private ImageView ivUserIcon;
    private RelativeLayout rlContent;

    @Override
    protected FragmentMyselfBinding initBinding() {
        return FragmentMyselfBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        this.context = getContext();
        // The cast assumes a ParentActivity host, whose sharePreferenceLogin and transAty every
        // click handler here uses.
        parentActivity = (ParentActivity) getActivity();
        // initViews must run first, because initTabs attaches listeners to tvPhone and ivUserIcon
        // and pads rlContent.
        initViews();
        initTabs();
    }

    private void initViews() {
        tvPhone = rootView.findViewById(R.id.tv_phone);
        ivUserIcon = rootView.findViewById(R.id.iv_usericon);
        rlContent = rootView.findViewById(R.id.rl_content);
    }

    /**
     * Looks up the rl_tab row inside a tab root. If rootId is not in the layout, the first lookup
     * yields null and the chained call throws.
     */
    private View getTabView(@IdRes int rootId) {
        return rootView.findViewById(rootId).findViewById(R.id.rl_tab);
    }

    private void applyStatusBarPadding() {
        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android"
        );
        // Falls back to 0 when the system dimen is missing. Unlike the home page, no bottom
        // padding is added here.
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        rlContent.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initTabs() {
        Drawable drawable;
        // Only the refund record tab is filled through initTab and DrawableUtil. The other six
        // tabs set icon and title inline below.
        initTab(R.id.tab_refund_record, R.drawable.frg_myself_refundrecord, R.string.myself_tab_refund_record);
        // 初始化每个选项卡
        drawable = getResources().getDrawable(R.drawable.frg_myself_mypurse);
        ((ImageView) rootView.findViewById(R.id.tab_mypurse).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.frg_myself_deposit);
        ((ImageView) rootView.findViewById(R.id.tab_deposit).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.year_check_record);
        ((ImageView) rootView.findViewById(R.id.tab_year_check).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.frg_myself_call);
        ((ImageView) rootView.findViewById(R.id.tab_call).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.frg_myself_aboutus);
        ((ImageView) rootView.findViewById(R.id.tab_aboutus).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.frg_myself_settings);
        ((ImageView) rootView.findViewById(R.id.tab_settings).findViewById(R.id.iv_tab_img)).setImageDrawable(drawable);

        ((TextView) rootView.findViewById(R.id.tab_mypurse).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_mypurse));
        ((TextView) rootView.findViewById(R.id.tab_deposit).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_deposit));
        ((TextView) rootView.findViewById(R.id.tab_year_check).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_year_check));
        ((TextView) rootView.findViewById(R.id.tab_call).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_calls));
        ((TextView) rootView.findViewById(R.id.tab_aboutus).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_aboutus));
        ((TextView) rootView.findViewById(R.id.tab_settings).findViewById(R.id.tv_tab_title)).setText(context.getString(R.string.myself_tab_settings));

        // The refund record tab relies on mActivity.startActivityNeedLogin. The purse, deposit and
        // year check tabs check the login themselves and open the login page when logged out.
        getTabView(R.id.tab_refund_record).setOnClickListener(this::onRefundRecordClick);
        // 给每个选项卡添加点击事件
        ((RelativeLayout) rootView.findViewById(R.id.tab_mypurse).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking at tap time means a login or logout made elsewhere takes effect without
                // rebuilding the tabs.
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityMypurse.class);
                } else {
                    IntentNavigator.openLogin(parentActivity);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.tab_deposit).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityConsumrecords.class);
                } else {
                    IntentNavigator.openLogin(parentActivity);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.tab_year_check).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    IntentNavigator.openCardCarefulRecords(parentActivity);
                } else {
                    IntentNavigator.openLogin(parentActivity);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.tab_call).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call tab does not navigate anywhere; it shows the app_function_notopen
                // message.
                ToastUtil.show(context, getString(R.string.app_function_notopen));
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.tab_aboutus).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About and settings open without any login check.
                parentActivity.transAty(ActivityAboutUs.class);
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.tab_settings).findViewById(R.id.rl_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.transAty(ActivitySettings.class);
            }
        });
        // 给未登录情况下的显示名称和头像添加点击事件
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onStart makes tvPhone unclickable once logged in, but ivUserIcon stays tappable.
                // Both handlers therefore check the state and do nothing for a logged-in user.
                if (!parentActivity.sharePreferenceLogin.getLoginStatus())
                    IntentNavigator.openLogin(parentActivity);
            }
        });
        ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!parentActivity.sharePreferenceLogin.getLoginStatus())
                    IntentNavigator.openLogin(parentActivity);
            }
        });
        // 标题栏状态栏高度适配
        applyStatusBarPadding();
    }

    private void onRefundRecordClick(View v) {
        mActivity.startActivityNeedLogin(RefundRecordActivity.class);
    }

    /**
     * rootId must be a tab root containing iv_tab_img and tv_tab_title. The icon goes through
     * DrawableUtil, and the title comes from the string resource.
     */
    private void initTab(@IdRes int rootId, @DrawableRes int resId, @StringRes int pTitleStringRes) {
        ((ImageView) rootView.findViewById(rootId).findViewById(R.id.iv_tab_img)).setImageDrawable(DrawableUtil.getDrawable(context, resId));
        ((TextView) rootView.findViewById(rootId).findViewById(R.id.tv_tab_title)).setText(getString(pTitleStringRes));
    }

    @Override
    public void onStart() {
        // Runs on every start, not just once, so the header follows login changes made while this
        // fragment was stopped.
        super.onStart();
        //如果已登录的状态,显示登录的号码,中间四位用"****"代替
        if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
            String pPhone = parentActivity.sharePreferenceLogin.getLoginPhone();
            // Keeps the first three and everything from index 7 on, replacing indices 3 to 6. For
            // example, 13912345678 becomes 139****5678. The stored phone must have at least 7
            // characters, or substring throws.
            pPhone = pPhone.substring(0, 3) + "****" + pPhone.substring(7, pPhone.length());
            tvPhone.setText(pPhone);
            ivUserIcon.setImageDrawable(DrawableUtil.getDrawable(context, R.drawable.userhead));
            // Turning clickability off after the listener was set stops the phone text reacting
            // when logged in. The else branch turns it back on for the login prompt.
            tvPhone.setClickable(false);
        } else {
            tvPhone.setText(getString(R.string.myself_pleaselogin));
            ivUserIcon.setImageDrawable(DrawableUtil.getDrawable(context, R.drawable.nologin_userhead));
            tvPhone.setClickable(true);
        }
    }
}
