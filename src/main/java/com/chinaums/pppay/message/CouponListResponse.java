/*
 * One page of coupons split into four groups, each with a count string and its record list.
 * Success means responseCode is "0000".
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.CouponRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {
	public String responseMessage;
	public String responseCode;
	
	public String pageSize;
	public String currentPage;
	public String retRecords;
	public String totalRecords;
	
	/**
	 * Each count and list pair is filled separately from the JSON. Nothing here checks that a
	 * count matches the size of its list.
	 */
	public String disableRecords;
	public ArrayList<CouponRecord> disableCoupons;
	
	public String enableRecords;
	public ArrayList<CouponRecord> enableCoupons;
	
	public String usedRecords;
	public ArrayList<CouponRecord> usedCoupons;
	
	public String expiredRecords;
	public ArrayList<CouponRecord> expiredCoupons;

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
	
	/**
	 * Lists the paging values and all four groups, leaving out responseCode and responseMessage. A
	 * null list prints as "null".
	 */
	@Override
	public String toString() {
		return "pageSize=" + pageSize + ", currentPage=" + currentPage + ", retRecords=" + retRecords
				+ ", totalRecords=" + totalRecords + ", disableRecords=" + disableRecords + ", disableCoupons=" + disableCoupons 
				+ ", enableRecords=" + enableRecords + ", enableCoupons=" + enableCoupons 
				+ ", usedRecords=" + usedRecords + ", usedCoupons=" + usedCoupons 
				+ ", expiredRecords=" + expiredRecords + ", expiredCoupons=" + expiredCoupons;
	}
}
