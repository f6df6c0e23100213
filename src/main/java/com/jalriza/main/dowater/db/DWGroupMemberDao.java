/*
 * Writes DWGroupMember objects to a ten-column SQLite table and reads them back through greenDAO.
 * Each member's fields go into statement parameters 1 to 10 by ordinal and come back from the
 * cursor in the same order. The table enforces one row per pair of GROUP_ID and USER_ID. The _id
 * key comes from SQLite on insert and is stored on the member by updateKeyAfterInsert.
 */
package com.jalriza.main.dowater.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.main.dowater.entity.chat.DWGroupMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of DWGroupMember, table "DWGROUP_MEMBER": members of chat groups. A user is stored once
 * per group (GroupId and UserId together are unique), so a member list saved again replaces
 * its rows.
 */
public class DWGroupMemberDao extends AbstractDao<DWGroupMember, Long> {

    public static final String TABLENAME = "DWGROUP_MEMBER";

    /**
     * Properties for entity DWGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * DaoConfig takes every Property declared here for a column of its own, so the other
     * spellings callers use are declared in {@link Aliases}, and these name the same objects.
     */
    public static class Properties extends Aliases {
        public final static Property Key = new Property(0, Long.class, "Key", true, "_id");
        /**
         * The Aliases superclass is initialised before Properties, so groupId is built before this
         * copy. GroupId and groupId are the same ordinal-1 object.
         */
        public final static Property GroupId = groupId;
        public final static Property UserId = new Property(2, String.class, "UserId", false, "USER_ID");
        public final static Property CompanyId = new Property(3, String.class, "CompanyId", false, "COMPANY_ID");
        public final static Property Company = new Property(4, String.class, "Company", false, "COMPANY");
        public final static Property Type = new Property(5, String.class, "Type", false, "TYPE");
        /**
         * Nick and nick are one Property with ordinal 6, the NICK column.
         */
        public final static Property Nick = nick;
        public final static Property Post = new Property(7, String.class, "Post", false, "POST");
        public final static Property Portrait = new Property(8, String.class, "Portrait", false, "PORTRAIT");
        public final static Property Phone = new Property(9, String.class, "Phone", false, "PHONE");
    }

    /**
     * The same properties under the names some callers write.
     */
    public static class Aliases {
        /**
         * Ordinal 1 is constructed only here, and Properties exposes it as GroupId.
         */
        public final static Property groupId = new Property(1, String.class, "GroupId", false, "GROUP_ID");
        public final static Property nick = new Property(6, String.class, "Nick", false, "NICK");
    }

    public DWGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The pair constraint rejects a plain insert of the same user in the same group. An
        // insert-or-replace instead deletes the earlier row for that pair. SQLite treats NULLs as
        // distinct here, so rows with a null GroupId or UserId never conflict with one another.
        db.execSQL("CREATE TABLE " + constraint + "\"DWGROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Key
                "\"GROUP_ID\" TEXT ," + // 1: GroupId
                "\"USER_ID\" TEXT ," + // 2: UserId
                "\"COMPANY_ID\" TEXT ," + // 3: CompanyId
                "\"COMPANY\" TEXT ," + // 4: Company
                "\"TYPE\" TEXT ," + // 5: Type
                "\"NICK\" TEXT ," + // 6: Nick
                "\"POST\" TEXT ," + // 7: Post
                "\"PORTRAIT\" TEXT ," + // 8: Portrait
                "\"PHONE\" TEXT ," + // 9: Phone
                "UNIQUE (\"GROUP_ID\",\"USER_ID\"));");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DWGroupMember entity) {
        // Removes the previous member's bindings; otherwise a null field, such as Post, would be
        // saved with the earlier member's value.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            // When the key is null, parameter 1 stays NULL and SQLite generates the _id.
            stmt.bindLong(1, key);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // UserId has ordinal 2 and binds at parameter 3. Together with GroupId at 2, it forms
            // the unique pair.
            stmt.bindString(3, userId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(4, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(8, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(9, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            // Phone, ordinal 9, binds at the last parameter, 10, matching the ten columns of
            // createTable.
            stmt.bindString(10, phone);
        }
    }

    /**
     * Same ten bindings for a raw Android statement. Any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DWGroupMember entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(4, companyId);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(5, company);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(7, nick);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(8, post);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(9, portrait);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at offset + 0; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DWGroupMember readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 9 in the DWGroupMember constructor's argument
        // order. With offset 0, Nick comes from column 6.
        DWGroupMember entity = new DWGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CompanyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Company
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Nick
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Post
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Portrait
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // Phone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DWGroupMember entity, int offset) {
        // Overwrites all ten fields of an existing member from the row, NULLs included.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPortrait(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(DWGroupMember entity, long rowId) {
        // Saves SQLite's row id on the member, so updates and deletes can find its row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DWGroupMember entity) {
        // A null member gives a null key instead of an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DWGroupMember entity) {
        // The member must be non-null. It is true once the member has a row id from an insert or a
        // read.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // DWGroupMember has setters, so the three-argument readEntity can refresh a member in
        // place.
        return true;
    }

}
