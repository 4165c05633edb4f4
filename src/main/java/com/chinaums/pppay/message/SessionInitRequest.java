/*
 * Request with no extra fields, sending transaction code 81000001.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class SessionInitRequest extends BaseRequest {

    @Override
    public String getTransactionCode() {
        return "81000001";
    }

}
