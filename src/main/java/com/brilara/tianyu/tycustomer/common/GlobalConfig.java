/*
 * Process-wide static holder for the logged-in user, WeChat app id, push registration id and push
 * message count. It has no locking, and every field is reset when the process restarts.
 */
package com.brilara.tianyu.tycustomer.common;

import com.brilara.tianyu.tycustomer.db.entity.UserEntity;

public class GlobalConfig{
    /**
     * BaseAct.onCreate fills this from UserProvider whenever it is null.
     */
    public static UserEntity mUserEntity;//用户实体对象
    /**
     * Starts as an empty string, unlike the other fields, which start as null or 0.
     */
    public static String WxAppId="";//微信appid
    public static String registration_Id;//推送注册id
    public static int notifactionCount;//推送消息条数

    public static UserEntity getmUserEntity() {
        return mUserEntity;
    }

    public static void setmUserEntity(UserEntity mUserEntity) {
        GlobalConfig.mUserEntity = mUserEntity;
    }

    public static String getWxAppId() {
        return WxAppId;
    }

    public static void setWxAppId(String wxAppId) {
        WxAppId = wxAppId;
    }

    public static String getRegistration_Id() {
        return registration_Id;
    }

    public static void setRegistration_Id(String registration_Id) {
        GlobalConfig.registration_Id = registration_Id;
    }

    public static int getNotifactionCount() {
        return notifactionCount;
    }

    public static void setNotifactionCount(int notifactionCount) {
        GlobalConfig.notifactionCount = notifactionCount;
    }
}
