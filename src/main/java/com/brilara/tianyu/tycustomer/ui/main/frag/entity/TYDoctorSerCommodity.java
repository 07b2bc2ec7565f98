/*
 * One product row held as four nullable strings with getters and setters; majorPath is stored as
 * given and is neither resolved nor checked here.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag.entity;

/**
 * 首页商品列表的一行（commodity/list 的 rows）。
 */
public class TYDoctorSerCommodity {
    String id;
    String name;
    String feature;
    String majorPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getMajorPath() {
        return majorPath;
    }

    public void setMajorPath(String majorPath) {
        this.majorPath = majorPath;
    }
}
