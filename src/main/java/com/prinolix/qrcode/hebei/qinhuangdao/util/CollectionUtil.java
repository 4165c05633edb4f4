/*
 * Checks that a string is a money amount: "0.5" and "12.34" pass, while "01", "1." and "1.234"
 * fail, and null returns false.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.util;

import java.util.regex.Pattern;

public class CollectionUtil {
    // 金额：整数部分不以 0 开头（单个 0 除外），最多两位小数
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    public static boolean isMoneyFormat(String money) {
        return money != null && MONEY.matcher(money).matches();
    }
}
