/*
 * Payment reply carrying account details and a memo; any returnCode other than 0000 marks it
 * failed, and returnCode must be non-null when hasError runs.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.base.BaseResponse;

public class PayResponseB0 extends BaseResponse {
	public String returnCode;
	public String returnMessage;
	public AccountInfo detail;
	public String memo;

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
