/*
 * Paged list of card entries. Code and message prefer the alternate fields when they are set, but
 * hasError checks only whether responseCode is "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.OrderInfo;
import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.util.AmountUtils;

import java.util.ArrayList;

public class BankCardResponse extends BaseResponse {
	public String responseMessage;
	public String responseCode;

	public String altMessage;
	public String altCode;
	/**
	 * Both counts arrive as strings and are not converted here.
	 */
	public String totalCount;
	public String pageSize;

	public ArrayList<OrderInfo> cards;

	@Override
	public String getCode() {
		if(!AmountUtils.isEmpty(altCode)) {
			return altCode;
		} else {
			return responseCode;
		}
	}

	@Override
	public String getMessage() {
		if (!AmountUtils.isEmpty(altMessage)){
			return altMessage;
		} else {
			return responseMessage;
		}
	}

	@Override
	public boolean hasError() {
		return !responseCode.equals("0000");
	}
	
}
