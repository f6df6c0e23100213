/*
 * Persists SewageType records (Key, Id, Name, Value) through greenDAO. The bindValues pair binds
 * fields into reused statements, and the readEntity pair rebuilds entities from cursor rows. Each
 * Property's ordinal n is column n, bind index n+1 and cursor column offset+n. Only Key identifies
 * a row here, since no other column carries a constraint.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.sewagetype.SewageType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of SewageType, table "SEWAGE_TYPE".
 */
public class SewageTypeDao extends AbstractDao<SewageType, Long> {

    /**
     * This name must match the table name in createTable.
     */
    public static final String TABLENAME = "SEWAGE_TYPE";

    /**
     * Properties for entity SewageType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        /**
         * Unlike Province's ID column, this one is not declared UNIQUE.
         */
        public final static Property Id = new Property(1, String.class, "Id", false, "ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "Value", false, "VALUE");
    }

    public SewageTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without UNIQUE on ID, insertOrReplace of a SewageType with no Key never conflicts.
        // Saving the same list twice therefore keeps two rows per type; only a set Key leads to a
        // replacement.
        db.execSQL("CREATE TABLE " + constraint + "\"SEWAGE_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"ID\" TEXT ," + // 1: Id
                "\"NAME\" TEXT ," + // 2: Name
                "\"VALUE\" TEXT);"); // 3: Value
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SewageType entity) {
        // Clears the last entity's bindings on the reused statement so null fields are written as
        // NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // A null Key is left unbound, so SQLite picks the _id.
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

        String value = entity.getValue();
        if (value != null) {
            // Value has ordinal 3, so it binds at index 4.
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SewageType entity) {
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

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SewageType readEntity(Cursor cursor, int offset) {
        // With offset 2, Key comes from column 2 and Value from column 5. The arguments follow the
        // SewageType constructor's order.
        SewageType entity = new SewageType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SewageType entity, int offset) {
        // Refreshes an existing instance field by field, setting null where a column is NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SewageType entity, long rowId) {
        // Writes the new rowid back into the entity so the next save updates that row instead of
        // inserting another.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SewageType entity) {
        if (entity != null) {
            // Returns null for a null entity rather than throwing.
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SewageType entity) {
        // Requires a non-null entity; true means the object is bound to a row.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because SewageType has setters, which updateKeyAfterInsert and the in-place
        // readEntity use.
        return true;
    }

}
