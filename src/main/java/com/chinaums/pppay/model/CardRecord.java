/*
 * Holds a card's type, bank, number, seed and expiry as plain strings.
 */
package com.chinaums.pppay.model;

public class CardRecord {
    public String cardType;
    public String bankCode;
    public String cardNum;
    public String bankName;
    public String seed;
    public String expDate;
}
