/*
 * Collects one buyer's order form in a single mutable object. It holds contact fields, either an
 * address or identity data, item count, total price, image and chosen spec. Every field starts at
 * its Java default (null, 0 or false), so anything the form never set reads as null or 0. Nothing
 * here derives one field from another; each value is stored exactly as the caller passes it.
 */
package com.brilara.tianyu.tycustomer.beans;

/**
 * 下单时收集的信息。货物订单用 address 和 id（地址 id），服务订单用身份证、年龄、性别和身份证图片。
 */
public class UserBuyDataBean {
    String id;
    String userName;
    String userPhone;
    String address;
    String idCardNum;
    String idCardUrl;
    /**
     * Only service orders fill age and sex, per the class note; for goods orders they keep the
     * default 0.
     */
    int age;
    int sex;
    boolean online;
    /**
     * Count and total are stored independently, so callers must keep them in step. For example, 3
     * items at 25.5 each should be stored as productCount 3 and allPrice 76.5, because no method
     * here multiplies them.
     */
    int productCount;
    double allPrice;
    String imgUrl;
    String productSpec;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }
}
