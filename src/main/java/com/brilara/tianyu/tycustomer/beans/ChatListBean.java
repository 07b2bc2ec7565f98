/*
 * Models the reply of the chat friends request as nested plain objects. ChatListBean wraps one
 * DataBean, and DataBean's friends list holds one FriendsBean per contact. The list is created
 * empty, so reading it needs no null check until setFriends replaces it, possibly with null.
 */
package com.brilara.tianyu.tycustomer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * /chat/friends 的返回：data.friends 是可聊天的保健医列表。
 */
public class ChatListBean {
    /**
     * Stays null until setData is called, so getData().getFriends() needs a null check on data
     * first.
     */
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        // 默认空列表，DoctorJavaFragment 总会往里加一条“系统消息”
        List<FriendsBean> friends = new ArrayList<>();

        public List<FriendsBean> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendsBean> friends) {
            this.friends = friends;
        }

        /**
         * 放进 Intent 传给 ChatActivity，所以要可序列化。isRead 为 true 时列表显示未读红点。
         */
        public static class FriendsBean implements Serializable {
            String id;
            String nickname;
            String mobile;
            String status;
            /**
             * Defaults to false, so a contact whose flag was never set shows no unread dot.
             */
            boolean isRead;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }
        }
    }
}
