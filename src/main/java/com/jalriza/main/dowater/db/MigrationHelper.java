package com.jalriza.main.dowater.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given DAOs' tables across a schema change: each table is copied into a
 * temporary table, dropped, made anew through its DAO's createTable, and refilled with the
 * columns the old and the new table share. Tables of DAOs not passed are left as they are.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            boolean existed = tableExists(db, table);
            List<String> oldColumns = new ArrayList<>();
            if (existed) {
                oldColumns = columnsOf(db, table);
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + tempTable + "\" AS SELECT * FROM \"" + table + "\"");
                db.execSQL("DROP TABLE \"" + table + "\"");
            }
            createTable(db, daoClass);
            if (existed) {
                StringBuilder shared = new StringBuilder();
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        if (shared.length() > 0) {
                            shared.append(',');
                        }
                        shared.append('"').append(column).append('"');
                    }
                }
                if (shared.length() > 0) {
                    // Old rows may repeat an id that is unique now; the last of them is kept.
                    db.execSQL("INSERT OR REPLACE INTO \"" + table + "\" (" + shared + ") SELECT " + shared
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /** Calls the DAO's static createTable(Database, boolean). */
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new DaoException("Could not create table of " + daoClass.getSimpleName(), e);
        }
    }
}
