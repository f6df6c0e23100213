/*
 * Keeps DWGroup objects in a six-column SQLite table through greenDAO. Each group's fields are
 * written in ordinal order into reused statements and read back from cursor rows in the same
 * order. Role is a primitive boolean, stored as INTEGER 1 or 0 in a NOT NULL column, and it is the
 * one field that is never read or written as null. SQLite assigns the _id key when the entity has
 * none, and updateKeyAfterInsert puts it back on the group.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.chat.DWGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DWGroup, table "DWGROUP": chat groups. Id is unique, so insertOrReplace of a group
 * already stored replaces its row.
 */
public class DWGroupDao extends AbstractDao<DWGroup, Long> {

    public static final String TABLENAME = "DWGROUP";

    /**
     * Properties for entity DWGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * DaoConfig takes every Property declared here for a column of its own, so the other
     * spellings callers use are declared in {@link Aliases}, and these name the same objects.
     */
    public static class Properties extends Aliases {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        /**
         * Aliases is initialised first as the superclass, so id is built before this line. Id and
         * id are one Property with ordinal 1, as are Name and name with ordinal 2.
         */
        public final static Property Id = id;
        public final static Property Name = name;
        public final static Property Icon = new Property(3, String.class, "Icon", false, "ICON");
        /**
         * A primitive boolean, so it can never be null; the entity field is "role" in lower case.
         */
        public final static Property Role = new Property(4, boolean.class, "role", false, "ROLE");
        public final static Property ProjectId = new Property(5, String.class, "projectId", false, "PROJECT_ID");
    }

    /**
     * The same properties under the names some callers write.
     */
    public static class Aliases {
        public final static Property id = new Property(1, String.class, "Id", false, "ID");
        public final static Property name = new Property(2, String.class, "Name", false, "NAME");
    }

    public DWGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ROLE is INTEGER NOT NULL, which the always-bound 1 or 0 in bindValues satisfies. ID is
        // UNIQUE, so a plain insert of an Id already stored fails.
        db.execSQL("CREATE TABLE " + constraint + "\"DWGROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"ID\" TEXT UNIQUE ," + // 1: Id
                "\"NAME\" TEXT ," + // 2: Name
                "\"ICON\" TEXT ," + // 3: Icon
                "\"ROLE\" INTEGER NOT NULL ," + // 4: Role
                "\"PROJECT_ID\" TEXT);"); // 5: ProjectId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DWGroup entity) {
        // Clears the last group's bindings so that a null Name or Icon here is stored as NULL and
        // not as the earlier value.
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

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        // Always bound, because the column is NOT NULL: true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getRole() ? 1L : 0L);

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(6, projectId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DWGroup entity) {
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

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        // Same role encoding as the DatabaseStatement overload: a false role writes 0, a true role
        // writes 1.
        stmt.bindLong(5, entity.getRole() ? 1L : 0L);

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(6, projectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, so an entity read this way is seen as having no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DWGroup readEntity(Cursor cursor, int offset) {
        // Role uses getShort with no null test because the column is NOT NULL. Any non-zero value
        // reads as true, so a stored 1 gives true and 0 gives false.
        DWGroup entity = new DWGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Icon
            cursor.getShort(offset + 4) != 0, // Role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ProjectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DWGroup entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same conversion as the constructor path: non-zero means true.
        entity.setRole(cursor.getShort(offset + 4) != 0);
        entity.setProjectId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DWGroup entity, long rowId) {
        // The rowId returned by the insert becomes the group's key, for later updates and deletes.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DWGroup entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DWGroup entity) {
        // The group must not be null. Role plays no part; only the key decides.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
