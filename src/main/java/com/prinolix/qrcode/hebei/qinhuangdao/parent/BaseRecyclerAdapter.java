/*
 * Base adapter over BaseQuickAdapter that tracks the RecyclerView it is attached to and hands
 * subclasses an item index that excludes header rows. Binding flows from the library into
 * convert(helper, item), which works out the index and calls the abstract three-argument convert.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.parent;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * recyclerAdapter基类
 */

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseRecyclerAdapter.BindingViewHolder> {

    /**
     * Set while the adapter is attached and set back to null on detach.
     */
    public RecyclerView recyclerView;
    private List<T> list;


    public static class BindingViewHolder extends BaseViewHolder {

        public BindingViewHolder(View view) {
            super(view);
        }
    }

    protected BaseRecyclerAdapter(@LayoutRes int mLayoutResId,  @Nullable List<T> data) {
        super(mLayoutResId,data);
        // Keeps the same list reference that was passed to the superclass.
        list = data;
        // A zero layout id leaves the layout id unchanged from whatever the superclass set.
        if (mLayoutResId != 0) {
            this.mLayoutResId = mLayoutResId;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    protected void convert(@NonNull BindingViewHolder helper, T item) {
        int position = helper.getAdapterPosition();
        // The holder has no adapter position yet, so binding is skipped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Subtracting the header count turns an adapter position into a data index; with one
        // header, adapter position 3 becomes index 2.
        convert(helper, item, position - getHeaderLayoutCount());
    }

    public abstract void convert(BindingViewHolder helper, T item,int position);


}
