/*
 * Withdrawal result with the amount as a string. getCode prefers altCode, but hasError checks only
 * responseCode.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.util.AmountUtils;

public class WithdrawResponse extends BaseResponse {
	public String responseMessage;
	public String responseCode;
    public String altCode;

	public String amount;

	/**
	 * altCode does not affect this result. For example, altCode "E1" with responseCode "0000"
	 * still returns false.
	 */
	@Override
	public boolean hasError() {
		return !responseCode.equals("0000");
	}
	
	@Override
	public String getCode() {
		if (!AmountUtils.isEmpty(altCode)) {
			return altCode;
		} else {
			return this.responseCode;
		}
	}
	
	@Override
	public String getMessage() {
		return this.responseMessage;
	}
    
    
}
