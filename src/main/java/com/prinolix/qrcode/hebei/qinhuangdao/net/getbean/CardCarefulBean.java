/*
 * Holds two string fields, a plate order id and a review amount, exposed through plain getters and
 * setters for a network result.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

public class CardCarefulBean {

    private String reviewAmount;
    private String plateOrderId;




    public String getPlateOrderId() {
        return plateOrderId;
    }

    public void setPlateOrderId(String plateOrderId) {
        this.plateOrderId = plateOrderId;
    }

    public String getReviewAmount() {
        return reviewAmount;
    }

    public void setReviewAmount(String reviewAmount) {
        this.reviewAmount = reviewAmount;
    }
}
