/*
 * Request that is always sent under transaction code 20020001.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.Environment;
import com.chinaums.pppay.common.ConfigManager;
import com.chinaums.pppay.base.BaseRequest;
import com.chinaums.pppay.util.AmountUtils;

public class InitRequest extends BaseRequest {

	public InitRequest() {
		Environment.current.equals(AmountUtils.DEFAULT_ENVIRONMENT);

		// ConfigManager.getVersion() must contain at least two dots, or indexing versionSplites
		// throws ArrayIndexOutOfBoundsException during construction.
		String[] versionSplites = ConfigManager.getVersion().split("\\.");
		String majorVersion = versionSplites[0];
		String subVersion = versionSplites[1];
		String revisonVersion = versionSplites[2];
	}

	@Override
	public String getTransactionCode() {
		return "20020001";
	}
}
