/*
 * Read-only list of review records, each giving type, card number, submit date and status as
 * strings; getReviewList returns null when the field was never filled.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

import java.util.List;

/**
 * 年审记录查询结果
 */
public class QueryCardCarefulBean {

    private List<ReviewListBean> reviewList;

    public List<ReviewListBean> getReviewList() {
        return reviewList;
    }

    public static class ReviewListBean {
        private String type;
        private String cardNo;
        private String submitDate;
        private String status;

        public String getType() {
            return type;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
