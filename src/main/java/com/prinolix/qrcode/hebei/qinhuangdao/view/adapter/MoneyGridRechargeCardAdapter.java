/*
 * Supplies the recharge amount choices for a grid on the cloud recharge card screen. The
 * constructor builds the amount list once, from the activity's QR parameter config converted from
 * fen to yuan, or from a string array resource when the config has no amounts. getView shows each
 * amount with a yuan suffix and styles the cell from the view's own selected flag, which this
 * adapter reads but never sets.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hebei.qinhuangdao.common.DrawableUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.LoadQrcodeParamBean;

import java.math.BigDecimal;

public class MoneyGridRechargeCardAdapter extends BaseAdapter {
    private String[] money_selects;
    private ActivityCloudRechargeCard mycontext;
    /**
     * The constructor replaces this default instance with the activity's own bean.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    public MoneyGridRechargeCardAdapter(ActivityCloudRechargeCard context) {
        this.mycontext = context;
        // Reads the activity's field directly, so that field and its city config must be filled in
        // before the adapter is built.
        loadQrcodeParamBean = mycontext.loadQrcodeParamBean;
        String amounts = loadQrcodeParamBean.getCityQrParamConfig().getCardAmount();
        if (!TextUtils.isEmpty(amounts)) {
            // Configured amounts are in fen, separated by '&'; convert to yuan
            String prices[] = amounts.split("&");
            money_selects = new String[prices.length];
            for (int i = 0; i < prices.length; i++) {
                // Each piece must be a plain decimal number, or BigDecimal throws
                // NumberFormatException. Example: "1000&5050" gives "10" and "50.5". Dividing by
                // 100 always terminates, so the exact divide cannot fail.
                BigDecimal priceOutterFen = new BigDecimal(prices[i]);
                BigDecimal priceOutterYuan = priceOutterFen.divide(new BigDecimal(100));
                money_selects[i] = priceOutterYuan.toString();
            }
        } else {
            // The resource array is used as-is, with no fen-to-yuan conversion.
            money_selects = mycontext.getResources().getStringArray(R.array.rechargecard_money_select);
        }
    }

    @Override
    public int getCount() {
        // One grid cell per amount, a count fixed at construction.
        return money_selects.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TextView tvMoney = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mycontext).inflate(R.layout.item_moneyselect, viewGroup, false);
        }
        tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
        tvMoney.setText(money_selects[position] + "元");
        // The background and text color are reapplied on every bind from the cell's selected
        // state, so a recycled cell never keeps its previous style.
        if (convertView.isSelected()) {
            tvMoney.setBackgroundDrawable(DrawableUtil.getDrawable(mycontext, R.drawable.shape_aty_rechargecard_money_select));
            tvMoney.setTextColor(DrawableUtil.getColor(mycontext, R.color.white));
        } else {
            tvMoney.setBackgroundDrawable(DrawableUtil.getDrawable(mycontext, R.drawable.shape_aty_rechargecard_money_noselect));
            tvMoney.setTextColor(DrawableUtil.getColor(mycontext, R.color.comon_text_black_normal));
        }
        return convertView;
    }
}
