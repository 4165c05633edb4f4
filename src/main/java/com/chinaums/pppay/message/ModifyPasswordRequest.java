/*
 * Request with code 81010012. toJson serializes its authCode field into the body.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class ModifyPasswordRequest extends BaseRequest {

	public String authCode;
	
	@Override
	public String getTransactionCode() {
		return "81010012";
	}

}
