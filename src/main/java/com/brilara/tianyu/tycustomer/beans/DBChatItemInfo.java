/*
 * Maps one chat message to a row of the ORMLite table tbl_chatmsg_item_info, with each annotated
 * field stored as a column under the given name. The database fills in local_id when a row is
 * created. The other fields are set through plain setters before saving and read back through
 * getters after a query. A message can carry text, or video data through isVideo, length and
 * video_path. The sent time is kept as a string, not a number.
 */
package com.brilara.tianyu.tycustomer.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name must match the one other code queries. Renaming a columnName breaks rows already
 * stored under the old column.
 */
@DatabaseTable(tableName = "tbl_chatmsg_item_info")
public class DBChatItemInfo {
    // 本地数据库id
    @DatabaseField(generatedId = true)
    int local_id;

    // 对方昵称
    @DatabaseField(columnName = "nickname")
    String nickname;

    // 对方id
    @DatabaseField(columnName = "userid")
    String userid;

    // 信息
    @DatabaseField(columnName = "msg")
    String msg;

    // 信息类型
    @DatabaseField(columnName = "msgType")
    String msgType;

    // 当前登录用户团队名称
    @DatabaseField(columnName = "team_uName")
    String team_uName;

    // 是否自己信息 true是发给对方信息
    @DatabaseField(columnName = "isSelf")
    boolean isSelf;

    // 是否是视频
    @DatabaseField(columnName = "isVideo")
    boolean isVideo;

    // 视频时间
    @DatabaseField(columnName = "length")
    long length;

    // 视频路径
    @DatabaseField(columnName = "video_path")
    String video_path;

    // 发送时间
    @DatabaseField(columnName = "time")
    String time;

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    /**
     * Length is stored as a long number with no unit conversion. Whatever unit the writer uses is
     * returned unchanged.
     */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Accessors are named isVideo and setVideo rather than after the field. Reflection-based tools
     * that expect getter names will see the property as "video".
     */
    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Time is kept as the text given to setTime, so sorting by this column compares strings, not
     * numbers.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Holds 0 until the row is created, then the id the database generated.
     */
    public int getLocal_id() {
        return local_id;
    }

    /**
     * ORMLite finds the row to update or delete by this id, so changing it points later writes at
     * a different row.
     */
    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTeam_uName() {
        return team_uName;
    }

    public void setTeam_uName(String team_uName) {
        this.team_uName = team_uName;
    }

    /**
     * True marks a message this user sent to the other party, false one received from them.
     */
    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Lists every column for logging. The trailing newline makes a printed list of items show one
     * item per line.
     */
    @Override
    public String toString() {
        return "DBChatItemInfo{" +
                "local_id=" + local_id +
                ", nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                ", msg='" + msg + '\'' +
                ", msgType='" + msgType + '\'' +
                ", team_uName='" + team_uName + '\'' +
                ", isSelf=" + isSelf +
                ", isVideo=" + isVideo +
                ", length=" + length +
                ", video_path='" + video_path + '\'' +
                ", time=" + time +
                '}' + "\n";
    }
}
