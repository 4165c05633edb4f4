/*
 * Status-only reply using fields named code and message; hasError is true for any code other than
 * 0000.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseL extends BaseResponse{
	
	/**
	 * 响应码
	 */
	public String code;

	/**
	 * 响应码描述
	 */
	public String message;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean hasError() {
		return !code.equals("0000");
	}
}
