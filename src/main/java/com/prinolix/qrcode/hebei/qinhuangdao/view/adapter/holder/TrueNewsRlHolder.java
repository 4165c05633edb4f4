/*
 * Holds one news row's image and two text views, and turns a click on the whole row into a
 * listener call with the row's adapter position.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;

/**
 * 新闻列表的一行
 */
public class TrueNewsRlHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView ivImg;
    public TextView tvTitle;
    public TextView tvInfo;
    /**
     * May be null, in which case clicks do nothing.
     */
    private MyItemClickListener listener;

    public TrueNewsRlHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        ivImg = itemView.findViewById(R.id.iv_news_img);
        tvTitle = itemView.findViewById(R.id.tv_news_title);
        tvInfo = itemView.findViewById(R.id.tv_news_info);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION occurs when the row was removed or the data changed before the next layout,
        // so no stale index is reported.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
