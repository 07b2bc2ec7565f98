/*
 * A two-string bean with getters and setters and no checks; name and url both stay null until set.
 */
package com.brilara.tianyu.tycustomer.ui.activities.subentity;

/**
 * 上传后的文件：显示用的 name 和服务器给的 url。
 */
public class NetSubUpData {
    String name;
    String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
