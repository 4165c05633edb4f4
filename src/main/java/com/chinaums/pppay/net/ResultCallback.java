package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.base.BaseResponse;

/**
 * Reports the outcome of a request as a timeout, a success or a failure. Each callback receives a
 * Context for showing results.
 */
public interface ResultCallback {

    /**
     * 通讯超时。
     *
     * @param context anything context should be passed here.
     *                Be useful when context is different from activity.
     */
    public abstract void onTimeout(Context context);

    /**
     * 交易成功。
     *
     * @param response Response for success.
     */
    public abstract void onSuccess(Context context, BaseResponse response);

    /**
     * 交易失败。
     *
     * @param returnCode    Error code.
     * @param returnMessage Error message.
     * @param response      Failed response.
     */
    public abstract void onFailure(Context context, String returnCode, String returnMessage, BaseResponse response);
}
