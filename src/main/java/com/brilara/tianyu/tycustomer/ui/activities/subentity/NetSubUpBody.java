/*
 * Wraps the uploaded file under data; getData is null until setData runs or the field is filled.
 */
package com.brilara.tianyu.tycustomer.ui.activities.subentity;

/**
 * file/upload 的返回，data 是上传后的文件。
 */
public class NetSubUpBody {
    NetSubUpData data;

    public NetSubUpData getData() {
        return data;
    }

    public void setData(NetSubUpData data) {
        this.data = data;
    }
}
