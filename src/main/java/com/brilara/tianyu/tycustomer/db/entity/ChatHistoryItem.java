/*
 * One message from a chat history page, held as plain mutable fields with getters and setters;
 * isSelf records which side of the conversation sent it.
 */
package com.brilara.tianyu.tycustomer.db.entity;

/**
 * 聊天记录里的一条（chat/list 的 rows）。path 为空串表示文字消息，否则是语音文件地址。
 */
public class ChatHistoryItem {
    boolean isSelf;
    String path;
    int interval;
    String message;
    String name;
    /**
     * Kept as the raw string. DateUtil.getChatTime expects the yyyy-MM-dd HH:mm:ss form and
     * returns an empty string when given null or an empty value.
     */
    String updateDate;

    public boolean isIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
