/*
 * Gives each table provider a typed ORMLite DAO and two write helpers that turn SQLException into
 * a -1 return. The constructor looks up the DAO by the subclass's getTableClazz().
 */
package com.brilara.tianyu.tycustomer.db;

import android.support.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.brilara.tianyu.tycustomer.TyCustomerApp;

import java.sql.SQLException;

/**
 * 数据库表操作基类。子类给出表名和实体类，mdao 取自 TyCustomerApp 里的 DaoHelper，
 * 所以必须在 Application.onCreate 之后创建。
 */
public abstract class BaseDBProvider<T> {

    protected Dao<T, Integer> mdao;

    @SuppressWarnings("unchecked")
    public BaseDBProvider() {
        try {
            // getTableClazz runs here, inside the base constructor, before any subclass field is
            // assigned, so it must return a constant. On SQLException the trace is printed and
            // mdao stays null.
            mdao = TyCustomerApp.mDaoHelper.getDao(getTableClazz());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public abstract String getTableName();

    @NonNull
    public abstract Class getTableClazz();

    /**
     * 插入一条，返回插入的行数，失败返回 -1
     */
    public int addOne(T t) {
        try {
            return mdao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a caught SQLException, so -1 cannot be confused with a row count,
        // which is 0 or more.
        return -1;
    }

    /**
     * 按 id 更新一条，返回更新的行数，失败返回 -1
     */
    public int update(T t) {
        try {
            return mdao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
