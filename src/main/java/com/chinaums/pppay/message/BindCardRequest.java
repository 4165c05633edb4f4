/*
 * Request with no extra fields, sending transaction code 81010014 like several other requests.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class BindCardRequest extends BaseRequest {

    @Override
    public String getTransactionCode() {
        return "81010014";
    }
}
