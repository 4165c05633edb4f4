/*
 * Body-less request sent under transaction code 40010031, the same as QueryRequestA1.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class QueryRequestI1 extends BaseRequest {

	@Override
	public String getTransactionCode() {
		return "40010031";
	}

}
