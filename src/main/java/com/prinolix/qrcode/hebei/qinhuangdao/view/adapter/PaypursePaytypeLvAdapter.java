/*
 * Single-choice list of prepay payment methods. The adapter keeps only the selected index; getView
 * checks the box on that row alone, and getPaytypeCode reads that entry's code. Changing the index
 * does not redraw, so the caller calls notifyDataSetChanged after setPaytypePosition.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.PaytypePrepayBean;

import java.util.List;

/**
 * 预付费支付方式列表，单选，默认选中第一项
 */
public class PaypursePaytypeLvAdapter extends BaseAdapter {
    private Context context;
    private List<PaytypePrepayBean> paytypes;
    /**
     * Index into paytypes of the chosen method; 0 preselects the first entry.
     */
    private int paytypePosition = 0;

    public PaypursePaytypeLvAdapter(Context context, List<PaytypePrepayBean> paytypes) {
        this.context = context;
        this.paytypes = paytypes;
    }

    public void setPaytypePosition(int position) {
        this.paytypePosition = position;
    }

    /**
     * 选中项的支付方式编码，无支付方式时为空串
     */
    public String getPaytypeCode() {
        // An index outside the list, such as 0 on an empty list or -1, yields an empty code
        // instead of an exception.
        if (paytypePosition < 0 || paytypePosition >= paytypes.size()) {
            return "";
        }
        return paytypes.get(paytypePosition).getPayWayCode();
    }

    @Override
    public int getCount() {
        return paytypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paytypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paypurse_paytype, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_paytype_name);
        CheckBox cbCheck = convertView.findViewById(R.id.cb_paytype);
        tvName.setText(paytypes.get(position).getPayWayName());
        // Set on every bind, since a recycled row carries the checked state of whichever row it
        // showed before.
        cbCheck.setChecked(position == paytypePosition);
        return convertView;
    }
}
