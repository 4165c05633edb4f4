/*
 * Response base that prefers the alternate code and message over the primary ones. It falls back
 * to "?" and "UNKNOWN" when both are empty.
 */
package com.chinaums.pppay.base;

import com.chinaums.pppay.util.AmountUtils;

public abstract class FallbackResponse extends BaseResponse {

    public String responseCode;
    public String responseMessage;
    public String altCode;
    public String altMessage;

    @Override
    public String getCode() {
        if (!AmountUtils.isEmpty(altCode)) {
            return altCode;
        }

        if (!AmountUtils.isEmpty(responseCode)) {
            return responseCode;
        }

        return "?";
    }

    @Override
    public String getMessage() {
        if (!AmountUtils.isEmpty(altMessage)) {
            return altMessage;
        }

        if (!AmountUtils.isEmpty(responseMessage)) {
            return responseMessage;
        }

        return "UNKNOWN";
    }

    @Override
    public boolean hasError() {
        // A missing or blank responseCode makes hasError throw rather than return a result.
        if (AmountUtils.isNullOrBlank(responseCode)) {
            throw new RuntimeException("没有响应码");
        }
        // A non-empty altCode other than "00" decides the result. For example, altCode "51"
        // returns true even when responseCode is "0000", while altCode "00" leaves the decision to
        // responseCode.
        boolean altCodeAvailable = !AmountUtils.isEmpty(altCode) && !"00".equals(altCode);
        if (altCodeAvailable) {
            return true;
        } else {
            return !"0000".equals(responseCode);
        }
    }

}
