/*
 * Bank list reply whose status comes straight from returnCode and returnMessage; any code other
 * than 0000 counts as an error.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.BankItem;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class BankListResponse extends BaseResponse {
	public String returnCode;
	public String returnMessage;

	public ArrayList<BankItem> sessions;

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
		// returnCode must be set before this runs; a null value throws NullPointerException.
		return !returnCode.equals("0000");
	}

}
