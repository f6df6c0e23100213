/*
 * Maps City objects to rows of a SQLite table through greenDAO. createTable defines the four
 * columns. The bindValues pair writes an entity's fields into statements, and the readEntity
 * methods turn cursor rows back into entities. All of them follow the column order set out in
 * Properties. The row id SQLite assigns on insert is copied back into the entity's Key, which
 * greenDAO then uses to find, update and delete that row.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.region.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of City, table "CITY": the city lists cached per province (looked up by Province).
 * Id is unique, so a city saved again replaces its row instead of adding one.
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties for entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. bindValues binds at ordinal plus one and
         * readEntity reads at offset plus ordinal, so all three places must change together.
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property Province = new Property(1, String.class, "Province", false, "PROVINCE");
        public final static Property Id = new Property(2, String.class, "Id", false, "ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted with it NULL.
        // The UNIQUE on ID is the only constraint on the city data itself.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"PROVINCE\" TEXT ," + // 1: Province
                "\"ID\" TEXT UNIQUE ," + // 2: Id
                "\"NAME\" TEXT);"); // 3: Name
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Clearing first matters because null fields are skipped below. A parameter left unbound
        // is NULL, whereas without clearing it would keep the previous entity's value.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(2, province);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * Same binding as the overload above, but for the platform statement type. The two must stay
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(2, province);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+3 in Properties order. The offset lets these columns
        // sit after others in a wider cursor.
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Province
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Fills an existing object in place from the same columns rather than creating a new one.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvince(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Stores SQLite's rowid as the key, so a City inserted with a null key has one afterwards.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(City entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
