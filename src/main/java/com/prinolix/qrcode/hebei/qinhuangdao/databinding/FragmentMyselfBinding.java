/*
 * Inflates fragment_myself and exposes only its root LinearLayout; no child views are bound here.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.databinding;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

import app.view.ViewProvider;

/**
 * fragment_myself 的视图绑定（手写）
 */
public class FragmentMyselfBinding implements ViewProvider {
    private final LinearLayout rootView;

    private FragmentMyselfBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public static FragmentMyselfBinding inflate(LayoutInflater inflater) {
        // A root that is not a LinearLayout makes this cast fail with ClassCastException.
        return new FragmentMyselfBinding((LinearLayout) inflater.inflate(R.layout.fragment_myself, null, false));
    }

    @NonNull
    @Override
    public View getView() {
        return rootView;
    }
}
