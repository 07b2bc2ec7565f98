/*
 * Reads archive-file records for one mobile number from the local archfile table through the
 * inherited mdao. The two overrides hand BaseDBProvider the table name and entity class it works
 * with.
 */
package com.brilara.tianyu.tycustomer.db;

import android.support.annotation.NonNull;

import com.j256.ormlite.stmt.QueryBuilder;
import com.brilara.tianyu.tycustomer.db.entity.DBArchFileEntity;

import java.util.ArrayList;
import java.util.List;

public class ArchFileProvider extends BaseDBProvider<DBArchFileEntity> {


    @NonNull
    @Override
    public String getTableName() {
        return "tbl_brilara_tysy_archfile";
    }

    @NonNull
    @Override
    public Class getTableClazz() {
        return DBArchFileEntity.class;
    }

    /**
     * Returns at most 60 rows whose mobile column equals the argument, starting from the first
     * row. If the query throws, the stack trace is printed and an empty list is returned instead
     * of an error.
     */
    public List<DBArchFileEntity> getFileInfo(String mobile)  {
        List<DBArchFileEntity> caches = null;
        try {
            mdao.notifyChanges();
            final QueryBuilder<DBArchFileEntity, Integer> queryBuilder = mdao.queryBuilder();
            queryBuilder.where().eq("mobile", mobile);
            queryBuilder.offset(0L).limit(60L);
            return queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
            caches = new ArrayList<>();
        }
        return caches;
    }

}
