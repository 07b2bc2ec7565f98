/*
 * Wraps one product detail reply around the orderentity DataBean, the serializable type that is
 * later put into an Intent.
 */
package com.brilara.tianyu.tycustomer.beans;

import com.brilara.tianyu.tycustomer.ui.activities.orderentity.DataBean;

/**
 * /commodity/edit 的返回，data 是商品详情。
 */
public class ProductDetailBean {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
