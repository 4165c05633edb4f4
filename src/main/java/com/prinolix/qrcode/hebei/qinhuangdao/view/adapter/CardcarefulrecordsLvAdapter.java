/*
 * Lists card review records in a ListView, one row per record plus one trailing footer row.
 * getView turns each record's type code into a card label and its status code into a progress
 * text, a color and the tips visibility. Rows are reused through a ViewHolder stored in the view
 * tag. The constructor keeps a reference to the caller's list rather than a copy, so later changes
 * to that list appear once the adapter is notified.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.util.DateFormatter;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.QueryCardCarefulBean;

import java.util.ArrayList;

public class CardcarefulrecordsLvAdapter extends BaseAdapter {
    private ArrayList<QueryCardCarefulBean.ReviewListBean> reviewListBeans;
    /**
     * Used both to inflate rows and to read color resources.
     */
    private Context content;

    public CardcarefulrecordsLvAdapter(Context content, ArrayList<QueryCardCarefulBean.ReviewListBean> reviewListBeans) {
        this.reviewListBeans = reviewListBeans;
        this.content = content;
    }

    @Override
    public int getCount() {
        // One more than the record count, for the footer, so an empty list still gives a count of
        // 1 that shows only the footer.
        return reviewListBeans.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // getView never calls getItem or getItemId; it reads the list directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The extra last row shows the "no more" footer
        if (position == reviewListBeans.size()) {
            // The footer is inflated fresh on every call and never gets a ViewHolder tag.
            return LayoutInflater.from(content).inflate(R.layout.item_consumrecords_lvnomore, parent, false);
        }
        ViewHolder viewHolder = null;
        QueryCardCarefulBean.ReviewListBean model = reviewListBeans.get(position);
        // A recycled view whose root is a TextView is not reused, and a new record row is inflated
        // instead; any other recycled view is assumed to carry a ViewHolder in its tag.
        if (convertView != null && !(convertView instanceof TextView)) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(content).inflate(R.layout.item_cardcarefulrecords_lv, parent, false);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_cardprogress_type);
            viewHolder.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            viewHolder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_cardNo);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_submittime);
            viewHolder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
        }

        // Any other type clears the label, so a recycled row does not keep the last record's text.
        if (model.getType().equals("LOVE")) {
            viewHolder.tvType.setText("爱心卡");
        } else if (model.getType().equals("OLD")) {
            viewHolder.tvType.setText("敬老卡");
        } else if (model.getType().equals("FAMILY")) {
            viewHolder.tvType.setText("家属卡");
        } else if (model.getType().equals("ARMY")) {
            viewHolder.tvType.setText("拥军卡");
        } else {
            viewHolder.tvType.setText("");
        }
        viewHolder.tvCardNo.setText(model.getCardNo());
        viewHolder.tvTime.setText(DateFormatter.formatDate(model.getSubmitDate()));
        // Statuses 01 and 03 show the tips line and 02 hides it, all in the normal status color.
        // Any other code, unknown ones included, gets the error label and color with tips hidden.
        // Every branch sets the text, color and visibility, so a recycled row is fully reset.
        if (model.getStatus().equals("01")) {
            viewHolder.tvProgress.setText("审核通过");
            viewHolder.tvProgress.setTextColor(content.getResources().getColor(R.color.aty_cardcareful_status_text));
            viewHolder.tvTips.setVisibility(View.VISIBLE);
        } else if (model.getStatus().equals("02")) {
            viewHolder.tvProgress.setText("年审完成");
            viewHolder.tvProgress.setTextColor(content.getResources().getColor(R.color.aty_cardcareful_status_text));
            viewHolder.tvTips.setVisibility(View.GONE);
        } else if (model.getStatus().equals("03")) {
            viewHolder.tvProgress.setText("补登中");
            viewHolder.tvProgress.setTextColor(content.getResources().getColor(R.color.aty_cardcareful_status_text));
            viewHolder.tvTips.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvProgress.setText("年审异常");
            viewHolder.tvProgress.setTextColor(content.getResources().getColor(R.color.aty_cardcareful_error_text));
            viewHolder.tvTips.setVisibility(View.GONE);
        }
        // Setting the tag on every call is what stores the holder for newly inflated rows; for
        // reused rows it writes back the same object.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Caches the five row TextViews so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView tvType, tvProgress, tvCardNo, tvTime, tvTips;
    }
}
