/*
 * Lists ride records in a ListView followed by one extra footer row. Positions 0 to size-1 map to
 * records and position size is the footer, so getCount, getItem, getItemViewType and getView all
 * test against records.size() and must agree. Record rows show the line name, a reformatted trade
 * time and the amount converted from fen to yuan.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.ConsumeRecordsBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 乘车记录列表，最后一行为“没有更多了”
 */
public class ConsumrecordsLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; changes the owner makes appear after notifyDataSetChanged.
     */
    private List<ConsumeRecordsBean.ConsumeBean> records;

    public ConsumrecordsLvAdapter(Context context, List<ConsumeRecordsBean.ConsumeBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < records.size() ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the ListView from handing a footer view to a record row or the
        // reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == records.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == records.size()) {
            // A recycled view only comes back for the same type, so a footer view can be returned
            // as is.
            return convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_consumrecords_lvnomore, parent, false);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consumrecords_lv, parent, false);
        }
        // Amount text: tradeAmount "150" divided by 100 gives 1.5, setScale(2) makes it 1.50,
        // shown as "-1.50元".
        ConsumeRecordsBean.ConsumeBean bean = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_consume_line)).setText(bean.getLineName());
        ((TextView) convertView.findViewById(R.id.tv_consume_time)).setText(formatTime(bean.getTradeTime()));
        ((TextView) convertView.findViewById(R.id.tv_consume_amount)).setText(
                "-" + new BigDecimal(bean.getTradeAmount()).divide(new BigDecimal(100)).setScale(2) + "元");
        return convertView;
    }

    // yyyyMMddHHmmss → yyyy-MM-dd HH:mm:ss
    private String formatTime(String t) {
        // Anything other than exactly 14 characters, null included, is returned unchanged.
        if (t == null || t.length() != 14) {
            return t;
        }
        // Splits at fixed offsets 4, 6, 8, 10 and 12, inserting dashes, a space and colons without
        // checking that the characters are digits.
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " "
                + t.substring(8, 10) + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
    }
}
