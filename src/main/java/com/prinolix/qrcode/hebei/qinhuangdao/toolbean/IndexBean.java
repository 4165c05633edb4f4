/*
 * Mutable grid item: the two-argument constructor defaults show to true, and
 * AppConfigManager.setFunctionVisible flips it with setShow before filtering on isShow.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.toolbean;

/**
 * 首页功能宫格的一项：名称、图标、是否显示
 */
public class IndexBean {
    private String name;
    private int icon;
    private boolean show;

    public IndexBean(String name, int icon) {
        this(name, icon, true);
    }

    public IndexBean(String name, int icon, boolean show) {
        this.name = name;
        this.icon = icon;
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
