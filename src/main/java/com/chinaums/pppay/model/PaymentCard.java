/*
 * A serializable payment card that fromJson fills from one JSON object. Every string field starts
 * empty. The payChannel and requiredFactor fields are read only when the global PayConfig.payType
 * is "2" or "5".
 */
package com.chinaums.pppay.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.chinaums.pppay.PayConfig;
import com.chinaums.pppay.util.JsonUtils;

public class PaymentCard implements Serializable {
    public String bankName = "";
    public String cardType = "";
    public String cardNum = "";
    public String seed = "";
    public String expDate = "";
    public String obfuscatedId = "";
    public String paymentMedium = "";
    /**
     * fromJson never sets this, so it stays false unless a caller sets it.
     */
    public boolean enabled;
    public String bankCode = "";
    // filled only for pay types "2" and "5"
    public String payChannel = "";
    public String requiredFactor = "";
    public String indexNum = "";

    /**
     * Reads the keys in a fixed order and catches any exception, so the caller always gets a card
     * back. If a read fails, the fields set before it keep their values and the fields after it
     * keep their empty defaults.
     */
    public static PaymentCard fromJson(JSONObject json) {
        PaymentCard pc = new PaymentCard();
        try {
            pc.bankName = JsonUtils.getString(json, "bankName");
            pc.cardType = JsonUtils.getString(json, "cardType");
            pc.cardNum = JsonUtils.getString(json, "cardNum");
            pc.bankCode = JsonUtils.getString(json, "bankCode");
            pc.seed = JsonUtils.getString(json, "seed");
            pc.expDate = JsonUtils.getString(json, "expDate");
            pc.obfuscatedId = JsonUtils.getString(json, "obfuscatedId");
            pc.paymentMedium = JsonUtils.getString(json, "paymentMedium");
            pc.indexNum = JsonUtils.getString(json, "indexNum");
            // If PayConfig.payType is null, the equals call throws. The catch swallows that
            // exception and both pay-channel fields stay empty.
            if (PayConfig.payType.equals("2") ||
                    PayConfig.payType.equals("5")) {
                pc.payChannel = JsonUtils.getString(json, "payChannel");
                pc.requiredFactor = JsonUtils.getString(json, "requiredFactor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pc;
    }
}
