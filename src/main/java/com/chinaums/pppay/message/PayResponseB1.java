/*
 * Order payment reply that carries order status, product and merchant data, the payment's trade
 * records, and the card and contact details used. getCode and getMessage pass returnCode and
 * returnMessage through, and hasError flags any code other than 0000.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.model.MerchantInfo;
import com.chinaums.pppay.model.ProductInfo;
import com.chinaums.pppay.model.TradeRecord;
import com.chinaums.pppay.base.BaseResponse;

import java.util.ArrayList;

public class PayResponseB1 extends BaseResponse {
	public String returnCode; // 响应码
	public String returnMessage; // 响应信息
	public String orderStatus;
	public ProductInfo productInfo; // 商品相关信息
	public MerchantInfo merchantInfo; // 商户相关信息
	public ArrayList<TradeRecord> paymentMediaDetails; // 流水信息
	public String orderId; // 订单号
	public String amount;
	public String currency;
	public String channel;// 支付渠道
	public String bankCode;
	public String cardType;
	public String cardNum;
	public String mobile; // 手机号码
	public String email; // 邮箱
	public String token; // 令牌
	public String remark; // 说明
	public String payTime;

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
		// The comparison calls equals on returnCode itself, so a null code throws
		// NullPointerException.
		return !returnCode.equals("0000");
	}
}
