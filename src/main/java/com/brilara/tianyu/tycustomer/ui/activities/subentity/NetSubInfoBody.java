/*
 * Wraps the booking form settings reply; data stays null until set, so check it before use.
 */
package com.brilara.tianyu.tycustomer.ui.activities.subentity;

/**
 * product/edit 的返回，data 是预约表单的设置。
 */
public class NetSubInfoBody {
    NetSubInfoData data;

    public NetSubInfoData getData() {
        return data;
    }

    public void setData(NetSubInfoData data) {
        this.data = data;
    }
}
