/*
 * Mutable invoice form with five text fields and matching getters and setters.
 */
package com.brilara.tianyu.tycustomer.ui.activities.orderentity;

/**
 * 发票信息，由 InvoiceActivity 通过 EventBus 发给 WriteOrderActivity。
 * 字段初始为空串：name 为空表示不开发票。
 */
public class Invoice {
    /**
     * Every field starts as a non-null string, so any getter can be read without a null check
     * unless a setter was given null.
     */
    String type = "";
    String title = "";
    String name = "";
    String content = "";
    String number = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
