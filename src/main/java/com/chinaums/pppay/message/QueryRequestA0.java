/*
 * Request with no fields of its own, sent under transaction code 81010012.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class QueryRequestA0 extends BaseRequest {

	@Override
	public String getTransactionCode() {
		return "81010012";
	}

}
