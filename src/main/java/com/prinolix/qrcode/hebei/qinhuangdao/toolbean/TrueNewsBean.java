/*
 * Mutable holder for one news row with four strings, contentid, title, info and img; each is null
 * until its setter runs, so views must handle missing values.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.toolbean;

/**
 * 首页新闻列表的一条
 */
public class TrueNewsBean {
    private String contentid;
    private String title;
    private String info;
    private String img;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
