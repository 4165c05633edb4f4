/*
 * Holds global payment mode and type strings, both empty until someone assigns them.
 */
package com.chinaums.pppay;

/**
 * 当前支付的模式与类型，由发起支付的一方在展示支付方式前设置。
 */
public final class PayConfig {
    public static String payMode = "";
    public static String payType = "";
}
