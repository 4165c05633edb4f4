/*
 * Reply returning a session id and a request id; status comes from returnCode and returnMessage,
 * and any code other than 0000 is reported as an error.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseD0 extends BaseResponse {

	/**
	 * 响应码
	 */
	public String returnCode;

	/**
	 * 响应码描述
	 */
	public String returnMessage;

	public String sessionId;

	public String requestId;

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
