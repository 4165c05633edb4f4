/*
 * Validates an 18-character ID number by its last character, which is computed from a weighted sum
 * of the 17 leading digits.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

/**
 * 居民身份证号校验（18位，末位校验码）
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Example: a sum of 100 gives 100 % 11 = 1, so the last character must be '0'; a lowercase
        // x is accepted as X.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
