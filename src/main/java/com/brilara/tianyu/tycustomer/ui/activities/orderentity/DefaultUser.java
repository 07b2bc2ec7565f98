/*
 * Plain holder for the default service user reply. Its fields line up with those UserBuyDataBean
 * needs for a service order, so they can be copied across one by one.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

/**
 * 默认服务使用人（servicepeople/default 的 data）。
 */
public class DefaultUser {
    String name;
    /**
     * age and sex stay 0 when the reply leaves them out; this class does not define what each sex
     * value means.
     */
    int age;
    int sex;
    String idCardNum;
    String mobile;
    /**
     * The identity card image's address, kept only as text.
     */
    String idCardUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }
}
