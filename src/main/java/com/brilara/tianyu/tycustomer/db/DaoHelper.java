/*
 * Opens the app's SQLite database through ORMLite and makes sure both entity tables exist.
 * onCreate and onUpgrade both call createTables, which uses createTableIfNotExists. Because of
 * that, running it again on an existing database leaves the existing tables and rows untouched.
 */
package com.brilara.tianyu.tycustomer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brilara.tianyu.tycustomer.db.entity.DBArchFileEntity;
import com.brilara.tianyu.tycustomer.db.entity.UserEntity;

import java.sql.SQLException;

/**
 * ORMLite 数据库帮助类，建用户表和档案文件表。
 */
public class DaoHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Passing null as the cursor factory keeps SQLite's default; the caller supplies the database
     * name and version.
     */
    public DaoHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 只有第一版，升级时补建缺少的表
        createTables(connectionSource);
    }

    /**
     * createTableIfNotExists skips tables that already exist, so a column added to an entity is
     * not created by this path.
     */
    private void createTables(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, UserEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, DBArchFileEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
