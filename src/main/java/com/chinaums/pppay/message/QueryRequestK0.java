/*
 * Body-less request that is sent under the shared transaction code 81010014.
 */
package com.chinaums.pppay.message;

import com.chinaums.pppay.base.BaseRequest;

public class QueryRequestK0  extends BaseRequest{
    @Override
    public String getTransactionCode() {
        return "81010014";
    }


}
