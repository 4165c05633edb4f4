/*
 * A mutable card summary whose four fields start as empty strings, not null, and which clear()
 * resets to empty.
 */
package com.chinaums.pppay.model;

public class CardFields {
    public String cardNo;
    public String cardType;
    public String bankName;
    public String phone;

    public CardFields() {
        cardNo = cardType = bankName = phone = "";
    }

    public void clear() {
        cardNo = cardType = bankName = phone = "";
    }

}
