/*
 * Describes a paged list of refund records: a total count plus one entry per refund request, each
 * with its audit outcome and a nested per-app breakdown.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import java.util.List;

public class RefundRecordsListBean {

    public int total;
    /**
     * One element per refund record; refundDetailList inside each element splits that refund's
     * amount across app ids, with a request count for each.
     */
    public List<ListBean> list;

    public static class ListBean {

        public String uid;
        public long createTime;
        public int refundAmount;
        public String qrCardNo;
        public int refundDays;
        public String auditStatus;
        public long auditTime;
        public String auditRemark;
        public String refundReason;
        public String appName;
        public String phoneNum;
        public int id;
        public int realRefundAmount;
        public String appId;
        public List<RefundDetailListBean> refundDetailList;

        public static class RefundDetailListBean {

            public String uid;
            public int refundAmount;
            public String appId;
            public int requestCount;
        }
    }
}
