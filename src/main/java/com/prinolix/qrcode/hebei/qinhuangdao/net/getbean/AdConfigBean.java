/*
 * Parsed from the validFunction JSON by AppConfigManager.applyConfig; a missing allFunction or any
 * flag other than "1" leaves per-item visibility in charge.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.net.getbean;

/**
 * 功能开关配置（来自参数中的 validFunction）
 */
public class AdConfigBean {
    private AllFunction allFunction;

    public AllFunction getAllFunction() {
        return allFunction;
    }

    public static class AllFunction {
        private String showFlag;// "1" 显示全部功能

        public String getShowFlag() {
            return showFlag;
        }
    }
}
