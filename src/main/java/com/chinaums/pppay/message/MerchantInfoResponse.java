/*
 * Merchant details with flat contact fields, nested merchant and product records, and a list of
 * trades. Success means responseCode is "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.MerchantInfo;
import com.chinaums.pppay.model.ProductInfo;
import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class MerchantInfoResponse extends BaseResponse {

	public String responseCode;
	public String responseMessage;

	public String merchantName;
	public String merchantNo;

	public String address;
	public String phone;
	public String contact;
	public String email;
	public String remark;
	
	/**
	 * Filled from a nested JSON object and left null when that object is absent.
	 */
	public MerchantInfo merchantInfo;
	
	public ProductInfo productInfo;
	
	public ArrayList<TradeRecord> trades;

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
