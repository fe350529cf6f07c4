package com.prisalin.modulemarketbase.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds an ORMLite table after its entity gained or lost fields, keeping the rows: the old table
 * is renamed, the new one created, the columns both share are copied over and the old one dropped.
 */
public class DatabaseUtil {

    public enum OPERATION_TYPE {
        /** Fields were added to the entity. */
        ADD,
        /** Fields were removed from the entity. */
        DELETE
    }

    /**
     * Columns only the new table has get their defaults (ADD); columns only the old table had are
     * dropped (DELETE). Both come down to copying the shared columns.
     */
    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> clazz,
                                        OPERATION_TYPE type) throws SQLException {
        String table = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), clazz);
        String temp = table + "_temp";
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE `" + table + "` RENAME TO `" + temp + "`");
            TableUtils.createTable(connectionSource, clazz);
            List<String> shared = columns(db, temp);
            shared.retainAll(columns(db, table));
            if (!shared.isEmpty()) {
                String list = "`" + String.join("`, `", shared) + "`";
                db.execSQL("INSERT INTO `" + table + "` (" + list + ") SELECT " + list + " FROM `" + temp + "`");
            }
            db.execSQL("DROP TABLE `" + temp + "`");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        }
        return names;
    }
}
