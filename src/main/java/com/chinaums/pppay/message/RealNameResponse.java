/*
 * Real-name details, both as flat fields and as a nested record. Success means responseCode is
 * "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.base.BaseResponse;

public class RealNameResponse extends BaseResponse {
	public String responseCode;
	public String responseMessage;

	public String realName;
	public String idType;
	public String idNumber;
	public String phone;

	/**
	 * Filled from a nested JSON object and left null when that object is absent.
	 */
	public AccountInfo realNameInfo;

	@Override
	public boolean hasError() {
		return !responseCode.equals("0000");
	}
	
	@Override
	public String getCode() {
		return this.responseCode;
	}
	
	@Override
	public String getMessage() {
		return this.responseMessage;
	}
}
