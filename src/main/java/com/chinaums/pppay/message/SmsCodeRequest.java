/*
 * Request with no extra fields, sending transaction code 81010012, the same as
 * ModifyPasswordRequest.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class SmsCodeRequest extends BaseRequest {

    @Override
    public String getTransactionCode() {
        return "81010012";
    }
}
