/*
 * A serializable order summary of amount, currency, titles and status; only the title has a
 * getter.
 */
package com.chinaums.pppay.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String amount;
    public String currency;
    public String title;
    public String subtitle;
    public String status;

    public String getTitle() {
        return title;
    }
}
