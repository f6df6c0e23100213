/*
 * Maps DWUser objects to rows of one SQLite table through greenDAO. createTable makes the table,
 * the bindValues pair writes an entity's fields into an insert or update statement, and readKey
 * and the readEntity pair turn cursor rows back into entities. Column order ties these methods
 * together: a Property's ordinal n is column n in createTable, bind parameter n+1 and cursor
 * column offset+n. After an insert, updateKeyAfterInsert stores the new rowid in the entity, so
 * later updates and deletes address that row.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.chat.DWUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DWUser, table "DWUSER": chat users fetched from the server. UserId is unique, so
 * insertOrReplace of a user already stored replaces its row.
 */
public class DWUserDao extends AbstractDao<DWUser, Long> {

    /**
     * This name must match the table name in createTable's SQL, since greenDAO builds its
     * statements from it.
     */
    public static final String TABLENAME = "DWUSER";

    /**
     * Properties for entity DWUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * DaoConfig takes every Property declared here for a column of its own, so the other
     * spellings callers use are declared in {@link Aliases}, and these name the same objects.
     */
    public static class Properties extends Aliases {
        /**
         * Key maps to _id, the SQLite rowid alias, and is the only property marked as primary key
         * (fourth argument true).
         */
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        /**
         * This is the same Property object as Aliases.userId, ordinal 1. Aliases is the
         * superclass, so Java initialises it first, and userId is already set when this field is
         * assigned.
         */
        public final static Property UserId = userId;
        public final static Property CompanyId = new Property(2, String.class, "CompanyId", false, "COMPANY_ID");
        public final static Property Company = new Property(3, String.class, "Company", false, "COMPANY");
        public final static Property Type = new Property(4, String.class, "Type", false, "TYPE");
        /**
         * This is the same object as Aliases.nick, ordinal 5, column NICK.
         */
        public final static Property Nick = nick;
        public final static Property Post = new Property(6, String.class, "Post", false, "POST");
        public final static Property Portrait = new Property(7, String.class, "Portrait", false, "PORTRAIT");
        public final static Property Phone = new Property(8, String.class, "Phone", false, "PHONE");
    }

    /**
     * The same properties under the names some callers write.
     */
    public static class Aliases {
        /**
         * Ordinal 1 must stay in step with USER_ID's place in createTable and with bind index 2.
         */
        public final static Property userId = new Property(1, String.class, "UserId", false, "USER_ID");
        public final static Property nick = new Property(5, String.class, "Nick", false, "NICK");
    }

    public DWUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "DWUSER" and does nothing
        // on an existing table. With false the statement fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With USER_ID UNIQUE, a second row with an equal UserId conflicts. insertOrReplace then
        // removes the stored row, and the new row's _id is picked by SQLite when Key is null, so
        // the stored _id may change. Rows whose UserId is NULL never conflict with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"DWUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"USER_ID\" TEXT UNIQUE ," + // 1: UserId
                "\"COMPANY_ID\" TEXT ," + // 2: CompanyId
                "\"COMPANY\" TEXT ," + // 3: Company
                "\"TYPE\" TEXT ," + // 4: Type
                "\"NICK\" TEXT ," + // 5: Nick
                "\"POST\" TEXT ," + // 6: Post
                "\"PORTRAIT\" TEXT ," + // 7: Portrait
                "\"PHONE\" TEXT);"); // 8: Phone
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DWUser entity) {
        // greenDAO reuses its compiled statements. Without clearing, a field that is null now
        // would keep the value bound for the previous entity instead of being written as NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // A null Key is left unbound, which reads as NULL, so SQLite assigns the rowid itself.
            stmt.bindLong(1, key);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String nick = entity.getNick();
        if (nick != null) {
            // Parameters are 1-based, so Nick, ordinal 5, binds at index 6.
            stmt.bindString(6, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(7, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(8, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DWUser entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(6, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(7, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(8, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, which sits in the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DWUser readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, with 3 other
        // columns first, Key is read at 3 and Phone at 11. The argument order follows the DWUser
        // constructor and must match it.
        DWUser entity = new DWUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CompanyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Company
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Nick
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Post
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Portrait
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Phone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DWUser entity, int offset) {
        // Refreshes an existing instance in place, column for column, in the same order as the
        // constructor path.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompany(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNick(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPost(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPortrait(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DWUser entity, long rowId) {
        // rowId is the _id SQLite gave the inserted row. Writing it back makes hasKey true, so the
        // next save of this object updates the row instead of inserting a new one.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DWUser entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DWUser entity) {
        // Unlike getKey, this needs a non-null entity. True means the object already has a row.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because DWUser has setters, which updateKeyAfterInsert and the in-place readEntity
        // write through.
        return true;
    }

}
