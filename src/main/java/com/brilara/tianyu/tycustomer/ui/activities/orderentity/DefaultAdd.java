/*
 * Plain holder for the default shipping address reply: id, receiver name, address text and mobile,
 * all kept as strings with matching getters and setters.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

/**
 * 默认收货地址（address/default 的 data）。
 */
public class DefaultAdd {
    String id;
    String name;
    String address;
    String mobile;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
