/*
 * Payment result carrying order number, amount and time as strings.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class PayOrderResponse extends BaseResponse {

	public String responseMessage;
	public String responseCode;

	public String orderNo;
	public String payAmount;
	public String payTime;
	
	/**
	 * Always returns false, whatever responseCode holds. The server's code is available only
	 * through getCode.
	 */
	@Override
	public boolean hasError() {
		return false;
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
