/*
 * ORMLite mapping for the archfile table: local_id is generated by the database on insert, and the
 * other four string fields map to named columns, of which mobile is the one ArchFileProvider
 * filters on.
 */
package com.brilara.tianyu.tycustomer.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_brilara_tysy_archfile")
public class DBArchFileEntity {
    @DatabaseField(generatedId = true)
    int local_id;

    @DatabaseField(columnName = "mobile")
    String mobile;

    @DatabaseField(columnName = "file_name")
    String fileName;

    @DatabaseField(columnName = "local_path")
    String localPath;

    @DatabaseField(columnName = "ser_create_date")
    String serCreateDate;

}
