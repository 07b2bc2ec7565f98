/*
 * Serializable product detail that carries a list of SpecificationsBean, which is also
 * Serializable, so the whole object graph can go into an Intent.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情（/commodity/edit 的 data）。放进 Intent 传给 WriteOrderActivity，所以要可序列化。
 * commodityType 为 "货物" 或 "服务"，picPath 是用 ";" 连起来的图片地址。
 */
public class DataBean implements Serializable {
    String id;
    String name;
    String feature;
    /**
     * Whole-number price. Each specification carries its own double price, for example 12.5, so
     * the two cannot be swapped without a conversion.
     */
    int price;
    String desc;
    String majorPath;
    /**
     * Splitting on ";" gives the single addresses, so "a;b" gives two. A null value must be
     * checked before splitting.
     */
    String picPath;
    /**
     * Compared as text with the two values named in the class note; any other value matches
     * neither.
     */
    String commodityType;
    /**
     * Starts empty, so a product without specifications loops zero times; setSpecifications can
     * still replace it with null.
     */
    List<SpecificationsBean> specifications = new ArrayList<>();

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMajorPath() {
        return majorPath;
    }

    public void setMajorPath(String majorPath) {
        this.majorPath = majorPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }
}
