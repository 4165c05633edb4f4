/*
 * Request whose public serviceCode starts as 81010014 and may be reassigned before
 * getTransactionCode reads it.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class DefaultRequest extends BaseRequest {
	public String serviceCode;

	public DefaultRequest() {
		serviceCode = "81010014";
	}

	@Override
	public String getTransactionCode() {
		return serviceCode;
	}
}
