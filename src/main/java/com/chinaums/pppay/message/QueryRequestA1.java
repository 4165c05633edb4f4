/*
 * Request with no fields of its own, sent under transaction code 40010031.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class QueryRequestA1 extends BaseRequest {

	@Override
	public String getTransactionCode() {
		return "40010031";
	}

}
