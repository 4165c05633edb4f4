/*
 * Inflates fragment_home, whose root must be a LinearLayout, and keeps its function RecyclerView
 * for the caller.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.databinding;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

import app.view.ViewProvider;

/**
 * fragment_home 的视图绑定（手写）
 */
public class FragmentHomeBinding implements ViewProvider {
    private final LinearLayout rootView;
    public final RecyclerView rvFunction;

    private FragmentHomeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.rvFunction = rootView.findViewById(R.id.rv_function);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout's root is another view type; the null
        // parent means the root's layout parameters are not applied until the view is attached.
        return new FragmentHomeBinding((LinearLayout) inflater.inflate(R.layout.fragment_home, null, false));
    }

    @NonNull
    @Override
    public View getView() {
        return rootView;
    }
}
