/*
 * Pull-to-refresh header for SmartRefreshLayout: a centered text view, built in code rather than
 * XML, whose wording follows the refresh state the layout reports. It starts with the pulling
 * text, and onStateChanged swaps the string resource for the release, refreshing and finished
 * states.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新头部：按刷新状态显示提示文字
 */
public class MyClassicsHeader extends LinearLayout implements SmartRefreshLayout.RefreshHeader {
    private TextView tvState;

    public MyClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        tvState = new TextView(context);
        tvState.setTextColor(getResources().getColor(R.color.home_text_light));
        tvState.setText(R.string.refresh_header_pulling);
        addView(tvState);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                tvState.setText(R.string.refresh_header_release);
                break;
            case SmartRefreshLayout.STATE_REFRESHING:
                tvState.setText(R.string.refresh_header_refreshing);
                break;
            case SmartRefreshLayout.STATE_FINISH:
                tvState.setText(R.string.refresh_header_finish);
                break;
            // Any state not listed, including the plain pulling state, shows the pulling hint
            // again, so the header returns to its starting text whenever the layout reports such a
            // state.
            default:
                tvState.setText(R.string.refresh_header_pulling);
                break;
        }
    }
}
