/*
 * Request with code 81010014 that also declares two flag constants.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class ProductRequest extends BaseRequest {

	/**
	 * Static, so Gson leaves both flags out of the request body.
	 */
	public static String FLAG_ONE = "1";
	public static String FLAG_SIX = "6";
	
	@Override
	public String getTransactionCode() {
		return "81010014";
	}
}
