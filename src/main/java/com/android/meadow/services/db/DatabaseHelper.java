/*
 * Opens the app's local SQLite database through OrmLite and builds its tables from the entity
 * classes a subclass lists. The same list drives both table creation and the rebuild on upgrade.
 */
package com.android.meadow.services.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ormlite数据库帮助类,子类给出要建的表(实体类)
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "meadow_orm.db";
    /**
     * Raising this makes OrmLite call onUpgrade on the next open, which drops and recreates every
     * listed table and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 数据库中的所有表对应的实体类
     */
    protected abstract Class<Object>[] getTableClasses();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<Object> clazz : getTableClasses()) {
                // IfNotExists leaves a table that already exists untouched instead of failing.
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 本地表只是未完成任务的缓存,升级时重建
        try {
            for (Class<Object> clazz : getTableClasses()) {
                // The true flag ignores errors, so a table that was never created does not stop
                // the loop.
                TableUtils.dropTable(connectionSource, clazz, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * 取实体类对应的Dao
     */
    public Dao getDataDao(Class clazz) throws SQLException {
        return getDao(clazz);
    }
}
