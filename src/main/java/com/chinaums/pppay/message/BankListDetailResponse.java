/*
 * Reply carrying lists of supported and unsupported cards with an item count and memo; its status
 * handling is inherited from FallbackResponse.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.CardParcel;
import com.chinaums.pppay.base.FallbackResponse;

import java.util.ArrayList;

public class BankListDetailResponse extends FallbackResponse {

	public ArrayList<CardParcel> unsupportBankList;
	public ArrayList<CardParcel> supportBankDetail;
	public String itemCount;
	public String memo;

	@Override
	public String toString() {
		// The printed label is BankListResponse, not this class's name, so log searches must use
		// that text.
		return "BankListResponse [unsupportBankList=" + unsupportBankList
				+ ",supportBankDetail=" + supportBankDetail
				+ ", itemCount=" + itemCount + ", memo="
				+ memo + "]";
	}

}
