/*
 * Card query result with top-level card fields plus a nested cardInfo record. Success means
 * responseCode is "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.CardRecord;
import com.chinaums.pppay.base.BaseResponse;

public class CardQueryResponse extends BaseResponse {
	public String responseCode;
	public String responseMessage;
	public String cardNumber;
	public String bankName;

	public CardRecord cardInfo;
	
	@Override
	public boolean hasError() {
		return !responseCode.equals("0000");
	}
	
	@Override
	public String getCode() {
		return this.responseCode;
	}
	
	@Override
	public String getMessage() {
		return this.responseMessage;
	}
	public String expiryDate;
	public String cardType;
	public String bankCode;
	/**
	 * Defaults to an empty string, which remains when the JSON has no remark.
	 */
	public String remark = "";
	
}
