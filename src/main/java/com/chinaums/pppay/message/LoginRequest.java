/*
 * Request with no extra fields, sending transaction code 81010014.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class LoginRequest extends BaseRequest {
	
	@Override
	public String getTransactionCode() {
		return "81010014";
	}
}
