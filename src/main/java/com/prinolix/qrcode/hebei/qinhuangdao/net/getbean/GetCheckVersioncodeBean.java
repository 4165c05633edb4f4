/*
 * Carries a version number as an int and a URL string, with getters only.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

/**
 * 版本检查应答
 */
public class GetCheckVersioncodeBean {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
