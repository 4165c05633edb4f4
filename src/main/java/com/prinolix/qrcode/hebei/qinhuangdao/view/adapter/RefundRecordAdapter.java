/*
 * Shows refund records in a RecyclerView, one inflated row per record, with each row's four text
 * views cached in a ViewHolder when it is created. Binding fills in the amount converted from fen
 * to yuan, a status word from the audit code, the reason and the creation time. A null list counts
 * as zero rows, and setListBeans swaps the list without notifying the RecyclerView.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.RefundRecordsListBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 退款记录列表
 */
public class RefundRecordAdapter extends RecyclerView.Adapter<RefundRecordAdapter.ViewHolder> {
    private Context context;
    private List<RefundRecordsListBean.ListBean> listBeans;

    public RefundRecordAdapter(Context context, List<RefundRecordsListBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    public void setListBeans(List<RefundRecordsListBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refund_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // refundAmount 250 becomes 2.5 after dividing by 100 and 2.50 after setScale(2), so the
        // row reads 2.50 yuan.
        RefundRecordsListBean.ListBean bean = listBeans.get(position);
        // 金额单位为分
        holder.tvAmount.setText("退款金额：" + new BigDecimal(bean.refundAmount).divide(new BigDecimal(100)).setScale(2) + "元");
        holder.tvStatus.setText("审核状态：" + statusText(bean.auditStatus));
        holder.tvReason.setText("退款原因：" + (bean.refundReason == null ? "" : bean.refundReason));
        // createTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone.
        holder.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(bean.createTime)));
    }

    private String statusText(String auditStatus) {
        // "1" means passed and "2" not passed; any other code, null included, reads as under
        // review.
        if ("1".equals(auditStatus)) {
            return "已通过";
        } else if ("2".equals(auditStatus)) {
            return "未通过";
        }
        return "审核中";
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvStatus, tvReason, tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_refund_amount);
            tvStatus = itemView.findViewById(R.id.tv_refund_status);
            tvReason = itemView.findViewById(R.id.tv_refund_reason);
            tvTime = itemView.findViewById(R.id.tv_refund_time);
        }
    }
}
