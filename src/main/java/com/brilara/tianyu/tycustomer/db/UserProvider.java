/*
 * Tracks login state in the user table through the isLogin column. logoutAll writes -10 into that
 * column on every row, and getLoginUser returns the first row still holding 1, so a user counts as
 * logged in only while the column is exactly 1.
 */
package com.brilara.tianyu.tycustomer.db;

import android.support.annotation.NonNull;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.brilara.tianyu.tycustomer.db.entity.UserEntity;

import java.sql.SQLException;

public class UserProvider extends BaseDBProvider<UserEntity> {


    @NonNull
    @Override
    public String getTableName() {
        return "tbl_brilara_tysy_user";
    }

    @NonNull
    @Override
    public Class getTableClazz() {
        return UserEntity.class;
    }

    /**
     * The update builder has no where clause, so every row is changed. The returned int is the
     * count of updated rows, and any SQLException reaches the caller.
     */
    public int logoutAll() throws SQLException{
        UpdateBuilder<UserEntity, Integer> builder = mdao.updateBuilder();
        return builder.updateColumnValue("isLogin", -10).update();
    }

    /**
     * 获取已登陆的用户
     * */
    public UserEntity getLoginUser()  {
        // Returns null when no row has isLogin 1 or when the query throws. If several rows hold 1,
        // whichever the database returns first is used.
        try {

            mdao.notifyChanges();
            final QueryBuilder<UserEntity, Integer> queryBuilder = mdao.queryBuilder();
            Where<UserEntity, Integer> where = queryBuilder.where().eq("isLogin", 1);
            return where.queryForFirst();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
