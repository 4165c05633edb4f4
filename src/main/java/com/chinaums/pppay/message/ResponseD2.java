/*
 * Order detail reply with product and merchant data, order status, trade records, amount and
 * currency, and the channel, card and contact fields of the payment. Its status accessors read
 * returnCode and returnMessage directly.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.MerchantInfo;
import com.chinaums.pppay.model.ProductInfo;
import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class ResponseD2 extends BaseResponse {
	public String returnCode;
	public String returnMessage;
	public ProductInfo productInfo;
	public MerchantInfo merchantInfo;
	public String orderId;
	public String orderStatus;
	public ArrayList<TradeRecord> records;
	public String amount;
	public String currency;
	public String channel;
	public String bankCode;
	public String cardType;
	public String cardNum;
	public String mobile;
	public String email;
	public String token;
	public String payTime;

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
		// Only the exact string 0000 counts as success; a null returnCode throws
		// NullPointerException.
		return !returnCode.equals("0000");
	}
}
