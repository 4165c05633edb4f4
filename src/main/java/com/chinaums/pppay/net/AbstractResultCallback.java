/*
 * Base callback with default error handling: a timeout shows the connect_timeout string as a
 * toast, and a failure shows returnMessage as a toast. Subclasses still have to implement
 * onSuccess.
 */
package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.ResourceIds;
import com.chinaums.pppay.base.BaseResponse;
import com.chinaums.pppay.util.ToastUtils;

public abstract class AbstractResultCallback implements ResultCallback {

	@Override
	public void onTimeout(Context activity) {
		ToastUtils.show(activity, activity.getResources().getString(ResourceIds.connect_timeout));
	}

	@Override
    public void onFailure(final Context activity, final String returnCode, final String returnMessage,
                          final BaseResponse response) {
		// returnCode and response are ignored here; only the message reaches the user.
		ToastUtils.show(activity, returnMessage);
	}
}
