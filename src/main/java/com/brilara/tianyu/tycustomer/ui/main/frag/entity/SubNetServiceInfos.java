/*
 * Carries one service item between screens as a Serializable bean; every field is a String or an
 * int, so it serializes with no extra code.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag.entity;

import java.io.Serializable;

/**
 * 服务订单里的一个服务项：total 总次数，count 可用次数。放进 Intent 传给 SubActivity，所以要可序列化。
 */
public class SubNetServiceInfos implements Serializable {
    String id;
    String productId;
    String productName;
    /**
     * Nothing here ties count to total: both setters accept any int.
     */
    int total;
    int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
