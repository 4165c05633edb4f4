/*
 * Payment result carrying trade number, pay time, amount and currency; any returnCode other than
 * 0000 makes hasError true, and returnCode must be non-null when it runs.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseF extends BaseResponse {
	// 0000:操作成功 XXXX：失败原因
	public String returnCode; // 响应码
	public String returnMessage; // 响应信息
	public String tradeNo;
	public String payTime;
	public String amount; // 支付金额
	public String currency;// 货币类型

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
