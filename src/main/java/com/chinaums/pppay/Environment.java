/*
 * Chooses which key set the plugin uses; current is mutable shared state that
 * IdentityUtils.isTestMode reads.
 */
package com.chinaums.pppay;

/**
 * 前置环境：PROD 用由请求号派生的密钥，TEST 用测试密钥。
 */
public enum Environment {
    PROD,
    TEST;

    // 与 AmountUtils.DEFAULT_ENVIRONMENT 相同；不引用它，免得两个类互相初始化时读到 null
    public static Environment current = PROD;
}
