/*
 * Request with no extra fields, sending transaction code 81040011, the same as
 * BalanceQueryRequest.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class UnbindCardRequest extends BaseRequest {

    @Override
    public String getTransactionCode() {
        return "81040011";
    }
}
