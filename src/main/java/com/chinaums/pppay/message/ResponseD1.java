/*
 * Reply that pairs a trade number with a list of trade records. Status passes through from
 * returnCode and returnMessage, and hasError is true unless returnCode equals 0000.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class ResponseD1 extends BaseResponse {
	
	/**
	 * 响应码
	 */
	public String returnCode;

	/**
	 * 响应码描述
	 */
	public String returnMessage;
	
	public String tradeNo;
	public ArrayList<TradeRecord> records; 
	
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
}
