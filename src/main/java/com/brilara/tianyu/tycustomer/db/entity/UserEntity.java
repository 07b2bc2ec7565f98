/*
 * Persisted login record that ORMLite maps, through its annotations, to a single table. Every
 * field except the generated key names its column explicitly. Login state is an int flag rather
 * than a boolean, so the current user is found by its isLogin value.
 */
package com.brilara.tianyu.tycustomer.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的登录用户。isLogin 为 1 表示当前登录，退出时 UserProvider 把它改为 -10。
 */
@DatabaseTable(tableName = "tbl_brilara_tysy_user")
public class UserEntity {
    /**
     * ORMLite fills this in on create and writes it back into the object. An entity built with new
     * has local_id 0, so BaseDBProvider.update matches no row for it until it has been created or
     * loaded from the table.
     */
    @DatabaseField(generatedId = true)
    int local_id;

    /**
     * The class note names only the values 1 and -10; any other int is stored as given.
     */
    @DatabaseField(columnName = "isLogin")
    int isLogin;

    @DatabaseField(columnName = "mobile")
    String mobile;

    @DatabaseField(columnName = "password")
    String password;

    @DatabaseField(columnName = "token")
    String token;

    @DatabaseField(columnName = "nickName")
    String nickName;

    @DatabaseField(columnName = "avatarUrl")
    String avatarUrl;

    /**
     * Like every int column here, age and sex read as 0 when never set.
     */
    @DatabaseField(columnName = "age")
    int age;

    @DatabaseField(columnName = "sex")
    int sex;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
