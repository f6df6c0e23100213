/*
 * Stores Contact objects in a twelve-column SQLite table through greenDAO. createTable defines the
 * columns, and the bindValues overloads copy a contact's fields into a reused insert or update
 * statement. The readEntity pair and readKey rebuild a contact from a cursor row. Each field keeps
 * one position everywhere: its Property ordinal, its column in createTable, its constructor
 * argument, and its bind parameter, which is the ordinal plus one. The EmployeeId column is
 * reached under two Property names, EmployeeId and UserId, which are the same object.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.contact.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of Contact, table "CONTACT": the user's contacts. Id is unique, so insertOrReplace of a
 * contact already stored replaces its row. A private chat's target id is the contact's
 * EmployeeId, so UserId names that column.
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties for entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * DaoConfig takes every Property declared here for a column of its own, so the other
     * spellings callers use are declared in {@link Aliases}, and these name the same objects.
     */
    public static class Properties extends Aliases {
        /**
         * Ordinal 0 and the primary-key flag; the entity field is "key" and the column is "_id".
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property Id = new Property(1, String.class, "Id", false, "ID");
        public final static Property CompanyId = new Property(2, String.class, "CompanyId", false, "COMPANY_ID");
        public final static Property Company = new Property(3, String.class, "Company", false, "COMPANY");
        public final static Property CompanyType = new Property(4, String.class, "CompanyType", false, "COMPANY_TYPE");
        /**
         * Aliases is the superclass, so Java builds UserId before this copy runs. EmployeeId and
         * UserId are one Property with ordinal 5, and a query on either one filters the
         * EMPLOYEE_ID column.
         */
        public final static Property EmployeeId = UserId;
        public final static Property Name = new Property(6, String.class, "Name", false, "NAME");
        public final static Property Nick = new Property(7, String.class, "Nick", false, "NICK");
        public final static Property Post = new Property(8, String.class, "Post", false, "POST");
        public final static Property Portrait = new Property(9, String.class, "Portrait", false, "PORTRAIT");
        public final static Property Phone = new Property(10, String.class, "Phone", false, "PHONE");
        /**
         * The entity field is "projectId" in lower case, while the column is PROJECT_ID. This is
         * the highest ordinal, 11, so the table has twelve columns.
         */
        public final static Property ProjectId = new Property(11, String.class, "projectId", false, "PROJECT_ID");
    }

    /**
     * The same properties under the names some callers write.
     */
    public static class Aliases {
        /**
         * Ordinal 5 is constructed only here. Properties reaches it through EmployeeId, so
         * Properties has no gap at 5 and no second object for that ordinal.
         */
        public final static Property UserId = new Property(5, String.class, "EmployeeId", false, "EMPLOYEE_ID");
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the table is created only when it does not exist yet. With false, CREATE
        // TABLE fails if it does.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because ID is UNIQUE, saving a second contact with the same Id fails on a plain insert.
        // On an insert-or-replace, SQLite deletes the older row, so one row remains per Id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"ID\" TEXT UNIQUE ," + // 1: Id
                "\"COMPANY_ID\" TEXT ," + // 2: CompanyId
                "\"COMPANY\" TEXT ," + // 3: Company
                "\"COMPANY_TYPE\" TEXT ," + // 4: CompanyType
                "\"EMPLOYEE_ID\" TEXT ," + // 5: EmployeeId
                "\"NAME\" TEXT ," + // 6: Name
                "\"NICK\" TEXT ," + // 7: Nick
                "\"POST\" TEXT ," + // 8: Post
                "\"PORTRAIT\" TEXT ," + // 9: Portrait
                "\"PHONE\" TEXT ," + // 10: Phone
                "\"PROJECT_ID\" TEXT);"); // 11: ProjectId
    }

    /**
     * Copies the twelve fields into parameters 1 to 12 in ordinal order. A null field stays
     * unbound and is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // The statement may still hold the previous contact's values. Clearing them keeps a null
        // field here from inheriting them.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // With no key, parameter 1 stays NULL and SQLite assigns the _id, which
            // updateKeyAfterInsert then writes back.
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String companyType = entity.getCompanyType();
        if (companyType != null) {
            stmt.bindString(5, companyType);
        }

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            // EmployeeId has ordinal 5, so it binds at parameter 6, the sixth column in
            // createTable.
            stmt.bindString(6, employeeId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(8, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(9, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(10, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            // The last parameter, 12, belongs to ordinal 11. A column added after PHONE or
            // PROJECT_ID needs a matching bind here and in the SQLiteStatement overload.
            stmt.bindString(12, projectId);
        }
    }

    /**
     * Same twelve bindings for a raw Android statement; keep it in step with the DatabaseStatement
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String companyType = entity.getCompanyType();
        if (companyType != null) {
            stmt.bindString(5, companyType);
        }

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(6, employeeId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(8, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(9, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(10, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(12, projectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at offset + 0. A NULL value yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + n for ordinal n, so the order must match both the
        // Contact constructor and the CREATE TABLE list. With offset 3, for example, Phone is read
        // from cursor column 13.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CompanyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Company
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CompanyType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // EmployeeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Nick
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Post
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Portrait
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ProjectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refreshes an existing contact in place; each column, NULL included, replaces the field's
        // current value.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompany(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmployeeId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPost(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPortrait(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProjectId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Stores the row id from the insert, so a later update or delete through this DAO targets
        // the same row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        if (entity != null) {
            // A null contact yields a null key here, with no exception.
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        // The contact must not be null. Only a contact that was inserted or read from the table
        // has a key.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Contact has setters, so the three-argument readEntity can update a contact in place.
        return true;
    }

}
