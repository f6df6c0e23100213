/*
 * Maps Collection objects to and from rows of a SQLite table through greenDAO. createTable lays
 * out six columns. The two bindValues overloads write an entity into a prepared statement, and
 * readKey and the readEntity methods turn a cursor row back into an entity. Column position,
 * Property ordinal and constructor argument all follow one order, from the key at 0 to CreateTime
 * at 5. When an entity has no key, SQLite picks the _id and updateKeyAfterInsert copies it back
 * onto the entity.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.collect.Collection;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of Collection, table "COLLECTION": the cached pages of the user's collections. Id is
 * unique, so insertOrReplace of a collection already stored replaces its row. Rows keep no
 * sort field of their own: a page is stored in server order, so the row key gives that order
 * (SortKey, SortOrder).
 */
public class CollectionDao extends AbstractDao<Collection, Long> {

    public static final String TABLENAME = "COLLECTION";

    /**
     * Properties for entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * DaoConfig takes every Property declared here for a column of its own, so the other
     * spellings callers use are declared in {@link Aliases}, and these name the same objects.
     */
    public static class Properties extends Aliases {
        /**
         * Java initialises Aliases before Properties because it is the superclass, so SortKey is
         * already built when this line copies it. Key, SortKey and SortOrder are one object with
         * ordinal 0.
         */
        public final static Property Key = SortKey;
        public final static Property Id = new Property(1, String.class, "Id", false, "ID");
        /**
         * Same object as Aliases.targetId, ordinal 2. Properties therefore still declares exactly
         * one field for each ordinal from 0 to 5.
         */
        public final static Property TargetId = targetId;
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property FavoriteData = new Property(4, String.class, "FavoriteData", false, "FAVORITE_DATA");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CREATE_TIME");
    }

    /**
     * The same properties under the names some callers write.
     */
    public static class Aliases {
        /**
         * The primary-key flag lives on this one object. The entity field is spelled "key" in
         * lower case, while the column is "_id".
         */
        public final static Property SortKey = new Property(0, Long.class, "key", true, "_id");
        public final static Property SortOrder = SortKey;
        public final static Property targetId = new Property(2, String.class, "TargetId", false, "TARGET_ID");
    }

    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, a second call fails on the existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column declared "_id" INTEGER PRIMARY KEY stands for SQLite's row id, so a NULL key on
        // insert gets a fresh id. With UNIQUE on ID, a plain insert of a duplicate Id fails, while
        // an insert-or-replace first deletes the row that holds it.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"ID\" TEXT UNIQUE ," + // 1: Id
                "\"TARGET_ID\" TEXT ," + // 2: TargetId
                "\"TYPE\" TEXT ," + // 3: Type
                "\"FAVORITE_DATA\" TEXT ," + // 4: FavoriteData
                "\"CREATE_TIME\" TEXT);"); // 5: CreateTime
    }

    /**
     * Fills the six parameters; the column with ordinal n is bound at parameter n+1. Null fields
     * are left unbound and so go in as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Collection entity) {
        // Compiled statements are reused from entity to entity. Without clearing, a null field
        // here would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // A null key binds nothing at 1, so SQLite picks the _id. For example, a new
            // collection with key null gets the next row id, which updateKeyAfterInsert then
            // stores on it.
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String favoriteData = entity.getFavoriteData();
        if (favoriteData != null) {
            stmt.bindString(5, favoriteData);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for a raw Android statement.
     * Both overloads must change together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Collection entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String favoriteData = entity.getFavoriteData();
        if (favoriteData != null) {
            stmt.bindString(5, favoriteData);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, 0 for a plain query. A
        // NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order from 0 to 5, so this order must match both the
        // Collection constructor and createTable.
        Collection entity = new Collection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TargetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FavoriteData
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // CreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        // Overwrites every field of an existing entity, so a NULL column sets its field back to
        // null.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavoriteData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Collection entity, long rowId) {
        // rowId is the id SQLite gave the new row. Keeping it on the entity lets later updates and
        // deletes find that row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Collection entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collection entity) {
        // Needs a non-null entity. It is true once the entity has a row id, as after an insert or
        // a read.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because Collection has setters, which the three-argument readEntity uses to refresh
        // an entity in place.
        return true;
    }

}
