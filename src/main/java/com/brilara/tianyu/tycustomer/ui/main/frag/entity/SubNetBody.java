/*
 * Mirrors the reply as a data object whose rows list starts empty, so getRows is non-null unless
 * setRows writes null; getData itself is null until set.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag.entity;

import java.util.ArrayList;

/**
 * serviceorder/personallist 的返回，data.rows 是服务订单。
 */
public class SubNetBody {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        ArrayList<SubNetRows> rows = new ArrayList<>();

        public ArrayList<SubNetRows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<SubNetRows> rows) {
            this.rows = rows;
        }
    }
}
