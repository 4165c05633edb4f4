/*
 * Token refresh response with only a code and a message. hasError throws NullPointerException if
 * responseCode was absent.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class RefreshTokenResponse extends BaseResponse {
	public String responseMessage;
	public String responseCode;
	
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
