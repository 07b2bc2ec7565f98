/*
 * Extends the shared code, desc and moreInfo envelope with a data object that holds one page of
 * ChatHistoryItem rows.
 */
package com.brilara.tianyu.tycustomer.db.entity;

import com.brilara.tianyu.tycustomer.net.NetBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * chat/list 的返回：data.rows 是一页聊天记录。
 */
public class NetChatHistory extends NetBaseEntity {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Starts as an empty list, so a page with no rows reads as size 0; setRows can still
         * replace it with null.
         */
        List<ChatHistoryItem> rows = new ArrayList<>();

        public List<ChatHistoryItem> getRows() {
            return rows;
        }

        public void setRows(List<ChatHistoryItem> rows) {
            this.rows = rows;
        }
    }
}
