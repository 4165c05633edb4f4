/*
 * Payment result in which altCode and altMessage, when AmountUtils.isEmpty says they hold text,
 * take precedence over code and message in getCode and getMessage.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.util.AmountUtils;

public class ResponseF0 extends BaseResponse {
	public String message; // 响应信息
	public String code; // 响应码
	// 非空时优先于 message / code 返回
	public String altMessage; // 响应信息
	public String altCode; // 响应码

	public String tradeNo;
	public String payTime;
	public String amount; // 支付金额
	public String currency;// 货币类型

	@Override
	public String getCode() {
		// Example: altCode "1001" with code "0000" makes getCode return "1001", while hasError
		// reads code alone and returns false.
		if (!AmountUtils.isEmpty(altCode)) {
			return altCode;
		} else {
			return code;
		}
	}

	@Override
	public String getMessage() {
		if (!AmountUtils.isEmpty(altMessage)) {
			return altMessage;
		} else {
			return message;
		}
	}

	@Override
	public boolean hasError() {
		return !code.equals("0000");
	}
}
