/*
 * Lets subclasses supply a ViewProvider binding: setActivityLayout builds it with initBinding and
 * sets its root as content, then onCreateInitView forwards the saved bundle to init.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.parent;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.view.ViewProvider;

/**
 * 使用视图绑定的界面基类：initBinding 提供绑定，init 在视图绑定后调用
 */
public abstract class BaseBindActivity<T extends ViewProvider> extends NormalTitleActivity {
    public T binding;
    private Bundle savedInstanceState;

    protected abstract T initBinding();

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the bundle is already in place if the parent's creation
        // steps call onCreateInitView.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setActivityLayout() {
        // binding stays null until this runs.
        binding = initBinding();
        setContentView(binding.getView());
    }

    @Override
    protected void onCreateInitView() {
        init(savedInstanceState);
    }
}
