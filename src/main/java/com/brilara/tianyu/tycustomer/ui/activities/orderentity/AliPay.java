/*
 * Holds a single string, data, behind a getter and setter.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

public class AliPay {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
