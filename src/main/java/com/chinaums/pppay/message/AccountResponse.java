/*
 * Account response read from JSON. Success means responseCode is exactly "0000", and hasError
 * throws NullPointerException if responseCode was absent.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class AccountResponse extends BaseResponse {

	public String responseCode;
	public String responseMessage;

	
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
