/*
 * Persists Province records (Key, Id, Name) through greenDAO. createTable defines the columns,
 * bindValues writes a Province into a reused statement, readEntity rebuilds one from a cursor, and
 * updateKeyAfterInsert records the rowid of a new row. Each Property's ordinal n is column n, bind
 * index n+1 and cursor column offset+n.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.region.Province;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of Province, table "PROVINCE": the cached province list. Id is unique, so a list
 * saved again replaces its rows instead of adding them.
 */
public class ProvinceDao extends AbstractDao<Province, Long> {

    /**
     * This name has to equal the table name in createTable's SQL.
     */
    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties for entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        /**
         * Id is the text identifier, separate from Key, which holds the numeric _id.
         */
        public final static Property Id = new Property(1, String.class, "Id", false, "ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
    }

    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ID UNIQUE, two saves of a Province with Id "a" and no Key leave one row, which
        // holds the second save's Name and a freshly assigned _id.
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"ID\" TEXT UNIQUE ," + // 1: Id
                "\"NAME\" TEXT);"); // 2: Name
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Province entity) {
        // The statement is reused, so old bindings are cleared first. Otherwise a null Name would
        // keep the previous Province's value.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // An unbound Key is NULL, so SQLite assigns the _id.
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Province entity) {
        // Must bind exactly as the DatabaseStatement overload above does.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        // Reads Key, Id and Name from offset, offset+1 and offset+2, in the order the Province
        // constructor expects.
        Province entity = new Province( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        // Fills an existing instance instead of creating a new one, writing null for NULL columns.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Province entity, long rowId) {
        // Stores the assigned rowid so the entity now counts as saved and later updates find its
        // row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Province entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Province entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because Province is written into after construction by updateKeyAfterInsert and the
        // in-place readEntity.
        return true;
    }

}
