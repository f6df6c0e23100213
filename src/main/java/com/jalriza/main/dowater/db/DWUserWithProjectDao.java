/*
 * Stores DWUserWithProject records, each pairing a user id with a project id, in one SQLite table
 * through greenDAO. Writes go through bindValues and reads through readEntity. Each Property
 * ordinal n is column n, bind parameter n+1 and cursor column offset+n. Because of the UNIQUE
 * constraint on USER_ID, the table holds at most one row, and so one ProjectId, per non-null
 * UserId.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.chat.DWUserWithProject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DWUserWithProject, table "DWUSER_WITH_PROJECT": the project a chat partner was met
 * through. UserId is unique, so insertOrReplace for a user already stored replaces the row.
 */
public class DWUserWithProjectDao extends AbstractDao<DWUserWithProject, Long> {

    /**
     * This name must equal the table name used in createTable.
     */
    public static final String TABLENAME = "DWUSER_WITH_PROJECT";

    /**
     * Properties for entity DWUserWithProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property UserId = new Property(1, String.class, "UserId", false, "USER_ID");
        /**
         * Ordinal 2 means column 2, bind index 3 and cursor column offset+2.
         */
        public final static Property ProjectId = new Property(2, String.class, "ProjectId", false, "PROJECT_ID");
    }

    public DWUserWithProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true prepends IF NOT EXISTS, which makes the call a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DWUSER_WITH_PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"USER_ID\" TEXT UNIQUE ," + // 1: UserId
                "\"PROJECT_ID\" TEXT);"); // 2: ProjectId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DWUserWithProject entity) {
        // Clears the previous entity's values from the reused statement, so null fields here are
        // written as NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // A null Key stays unbound, so SQLite assigns the _id.
            stmt.bindLong(1, key);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DWUserWithProject entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DWUserWithProject readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so this works when other columns come before this
        // entity's columns in a joined cursor, e.g. offset 2 reads Key at 2 and ProjectId at 4.
        DWUserWithProject entity = new DWUserWithProject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ProjectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DWUserWithProject entity, int offset) {
        // Overwrites every field of the given instance, including setting null where a column is
        // NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DWUserWithProject entity, long rowId) {
        // Copies the new rowid into the entity so later updates and deletes address the stored
        // row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DWUserWithProject entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DWUserWithProject entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because DWUserWithProject has setters, which updateKeyAfterInsert writes through
        // after construction.
        return true;
    }

}
