/*
 * Bare status reply: returnCode and returnMessage pass straight through, and any code besides 0000
 * counts as failure.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseF1 extends BaseResponse {
	// 0000 操作成功
	public String returnCode; // 响应码
	public String returnMessage; // 响应信息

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
