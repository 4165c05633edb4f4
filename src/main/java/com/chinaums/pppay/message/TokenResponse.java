/*
 * Token reply carrying the nonce, token id, access and refresh tokens with their expiry, a
 * timestamp, merchant and terminal numbers and a sign value, plus order, product, merchant and
 * trade record data. Status reads returnCode and returnMessage directly, and hasError is true for
 * any code besides 0000.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.MerchantInfo;
import com.chinaums.pppay.model.ProductInfo;
import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class TokenResponse extends BaseResponse {
    public String returnCode;
    public String returnMessage;

    public ArrayList<TradeRecord> paymentMediaDetails;

    public String nonce;
    public String tokenId;
    public String accessToken;
    public String refreshToken;
    public String expiresIn;
    public String timestamp;
    public String merchantNo;
    public String terminalNo;
    public String sign;

    /**商品相关信息**/
    public ProductInfo productInfo;
    /**商户相关信息**/
    public MerchantInfo merchantInfo;
    public String orderId;

    @Override
    public String getCode() {
        return returnCode;
    }

    @Override
    public String getMessage() {
        return returnMessage;
    }

    @Override
    public boolean hasError() {
        return !returnCode.equals("0000");
    }

    @Override
    public String toString() {
        // Only paymentMediaDetails is printed; none of the token fields appear in this text.
        return "Response_Token [paymentMediaDetail=" + paymentMediaDetails + "]";
    }
}
