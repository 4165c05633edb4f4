/*
 * Status-only reply with no payload; hasError compares returnCode against 0000, so returnCode must
 * be set before it is called.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseResponse;

public class ResponseH1 extends BaseResponse {

    /**
     * 成功为0000
     */
    public String returnCode;

    /**
     * 失败时错误通知 ， 说明
     */
    public String returnMessage;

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
