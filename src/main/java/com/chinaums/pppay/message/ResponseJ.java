/*
 * Order result with amount, currency, pay type and pay time; getCode returns code, while
 * getMessage always returns an empty string.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseJ extends BaseResponse {
	public String orderNo;//返回订单号
	public String amount; //返回总金额
	public String currency;
	public String payType;//返回支付方式
	public String payTime;//支付时间
	public String code;//返回码

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return "";
	}

	@Override
	public boolean hasError() {
		// Reports success for every code, including a null one.
		return false;
	}
}
