/*
 * Carries a card-binding request: a channel, a remark, and one card number with its expiry, stored
 * in either the primary or the alternate pair of fields.
 */
package com.chinaums.pppay.model;

import com.chinaums.pppay.util.AmountUtils;

public class BindData {
    public String channel;
    public String cardNo;
    public String expDate;
    public String remark;
    public String altCardNo;
    public String altExpDate;

    public BindData() {
        channel = cardNo = expDate = "";
    }

    public BindData(final String tvs, final String cNo, final String exp, final String useBindCardIdx,
                    final String defExp) {
        channel = tvs;
        // Only the exact flag "1" fills cardNo and expDate. A null, empty or other flag puts the
        // card in the alt fields and leaves cardNo and expDate null.
        if (!AmountUtils.isEmpty(useBindCardIdx) && "1".equals(useBindCardIdx)) {
            cardNo = cNo;
            expDate = exp;
        } else {
            altCardNo = cNo;
            altExpDate = exp;
        }
        remark = defExp;
    }
}
