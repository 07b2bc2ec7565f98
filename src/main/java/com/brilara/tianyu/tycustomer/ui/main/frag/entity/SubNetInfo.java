/*
 * Four string fields with plain getters and setters and no checks, each null until set; createDate
 * is a String rather than a parsed date, so any formatting is left to whoever displays it.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag.entity;

/**
 * 服务订单的基本信息。
 */
public class SubNetInfo {
    String no;
    String createDate;
    String commodityName;
    String specificationName;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }
}
