/*
 * Payment-method list for cloud-card top-up. The adapter stores the selected index, starting at 0,
 * marks that row with the checked shape and every other row with the unchecked one, and returns
 * that entry's pay-way code from getPaytypeCode. setPaytypePosition only stores the index, so the
 * list must be notified before the marks change.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.PaytypeRechargeCardBean;

import java.util.ArrayList;

/**
 * 云卡充值支付方式列表，默认选中第一项
 */
public class RechargeCardPaytypeLvAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PaytypeRechargeCardBean> paytypes;
    private int paytypePosition = 0;

    public RechargeCardPaytypeLvAdapter(Context context, ArrayList<PaytypeRechargeCardBean> paytypes) {
        this.context = context;
        this.paytypes = paytypes;
    }

    public void setPaytypePosition(int position) {
        this.paytypePosition = position;
    }

    public String getPaytypeCode() {
        // At or past the end of the list, for example with 0 on an empty list, the code is an
        // empty string.
        if (paytypePosition >= paytypes.size()) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rechargecard_paytype, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_paytype_name);
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_paytype_check);
        tvName.setText(paytypes.get(position).getPayWayName());
        // Every row gets one of the two shapes on each bind, so a recycled row never keeps a stale
        // check mark.
        ivCheck.setImageResource(position == paytypePosition
                ? R.drawable.shape_rechargecard_paytype_checked : R.drawable.shape_rechargecard_paytype_unchecked);
        return convertView;
    }
}
