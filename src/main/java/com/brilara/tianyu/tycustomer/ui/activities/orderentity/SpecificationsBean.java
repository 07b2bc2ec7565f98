/*
 * One purchasable option of a product with its own price; it is Serializable so it can travel
 * inside DataBean.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

import java.io.Serializable;

/**
 * 商品规格。selector 只在本地用，标记当前选中的规格。
 */
public class SpecificationsBean implements Serializable {
    String id;
    String name;
    double price;
    /**
     * Defaults to false. Keeping at most one entry true in a list is left to the code that calls
     * setSelector.
     */
    boolean selector;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
