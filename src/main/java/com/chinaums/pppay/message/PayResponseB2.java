/*
 * Reply holding a single trade record as detail; status passes through from returnCode and
 * returnMessage, and any code except 0000 counts as an error.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

public class PayResponseB2 extends BaseResponse {
	public String returnCode;
	public String returnMessage;
	public TradeRecord detail;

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
