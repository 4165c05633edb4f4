/*
 * Base fragment that builds its view from a ViewProvider binding and tracks Rx subscriptions. The
 * lifecycle runs onAttach, which caches the host activity, then onCreateView, which returns
 * initBinding().getView(), then onViewCreated, which calls init. onDestroyView drops the binding
 * and disposes every subscription added through addDisposable.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.parent;

import com.prinolix.qrcode.hebei.qinhuangdao.util.Logger;
import app.view.ViewProvider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * fragment基类
 */

public abstract class BaseBindFragment<T extends ViewProvider> extends Fragment {

    protected ParentActivity mActivity;
    /**
     * Created lazily by addDisposable and reset to null by unsubscribe, so subscriptions added
     * after a view is rebuilt go into a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    protected abstract void init(@NonNull View view, @Nullable Bundle savedInstanceState);
    protected abstract T initBinding();
    public T binding;
    /**
     * Public page counter that starts at 1, open to subclasses and callers.
     */
    public int mPage = 1;


    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Inflates with a null parent, so the returned view has no container and its root layout
     * parameters are not applied.
     */
    public View getView(@LayoutRes int layoutId) {
        return LayoutInflater.from(mActivity).inflate(layoutId, null);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a ParentActivity, otherwise this cast throws ClassCastException during
        // attach.
        mActivity = (ParentActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater passed in is not used; the view comes entirely from the subclass binding.
        binding = initBinding();
        return binding.getView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding first means any later access through it after the view is destroyed
        // sees null.
        binding = null;
        unsubscribe();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // On first creation there is no saved state, so init receives the fragment arguments
            // in its place.
            savedInstanceState = getArguments();
        }
        init(view, savedInstanceState);

        Logger.logMessage(getClass().getSimpleName() + "----->onViewCreated()");
    }



    public void unsubscribe() {
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.dispose();
            this.mCompositeDisposable.clear();
            this.mCompositeDisposable = null;
        }
    }


}
