/*
 * Request using transaction code 81010014, plus a helper that reads the telephony device
 * identifier.
 */
package com.chinaums.pppay.message;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chinaums.pppay.base.BaseRequest;

public class DeviceIdRequest extends BaseRequest {

	@Override
	public String getTransactionCode() {
		return "81010014";
	}
	
	/**
	 * Looks up TelephonyManager from the given context on every call. The platform requires
	 * phone-state permission for getDeviceId.
	 */
	public String readDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();		
	}
}
