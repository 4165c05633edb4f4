/*
 * Binds home news items to RecyclerView rows: each row shows a title, an info line and an image
 * that Picasso loads with a default picture as placeholder. Click handling lives in
 * TrueNewsRlHolder, which gets the listener when the holder is created.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.TrueNewsBean;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.holder.TrueNewsRlHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻列表适配器
 */
public class TrueNewsRlAdapter extends RecyclerView.Adapter<TrueNewsRlHolder> {
    private Context context;
    private List<TrueNewsBean> newsList = new ArrayList<>();
    /**
     * Handed to each holder when it is created, so it must be set before rows are first built;
     * holders built earlier keep the old value.
     */
    private TrueNewsRlHolder.MyItemClickListener itemClickListener;

    public TrueNewsRlAdapter(Context context) {
        this.context = context;
    }

    public void setNewsList(List<TrueNewsBean> newsList) {
        // Swaps the list reference without notifying; the caller triggers the refresh.
        this.newsList = newsList;
    }

    public void setItemClickListener(TrueNewsRlHolder.MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TrueNewsRlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.truenews_item, parent, false);
        return new TrueNewsRlHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(TrueNewsRlHolder holder, int position) {
        TrueNewsBean bean = newsList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvInfo.setText(bean.getInfo());
        Picasso.with(context).load(bean.getImg()).placeholder(R.drawable.home_news_default).into(holder.ivImg);
    }

    /**
     * 稳定 id 取自新闻的 contentid
     */
    @Override
    public long getItemId(int position) {
        // Falls back to the position when contentid is null; equal contentids give equal ids.
        // RecyclerView reads these ids only when stable ids are enabled.
        String contentId = newsList.get(position).getContentid();
        return contentId == null ? position : contentId.hashCode();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
}
