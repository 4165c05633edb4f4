/*
 * One page of trade records, with nextPage passed through as a string. Success means responseCode
 * is "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
	public String responseCode;
	public String responseMessage;
	
	public String nextPage;
	public ArrayList<TradeRecord> trades;
	
	/**
	 * Throws NullPointerException when responseCode is missing from the JSON.
	 */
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
}
