/*
 * Transaction lookup reply with trade and order numbers, amount, currency, pay time, status and
 * trade records; the status accessors pass returnCode and returnMessage through, and any code
 * besides 0000 is an error.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class ResponseL0 extends BaseResponse {
	public String returnCode;
	public String returnMessage;
    public String tradeNo;
    public String orderNo;
    public String amount;
    public String currency;
    public String payTime;
    public String status;
    public ArrayList<TradeRecord> records;
    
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
