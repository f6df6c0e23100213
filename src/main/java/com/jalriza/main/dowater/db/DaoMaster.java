/*
 * Entry point to the schema. createAllTables runs each DAO's createTable. The constructor
 * registers each DAO class so its config (table, columns, statements) is built once. newSession
 * hands those configs to a DaoSession, and SchemaOpenHelper ties table creation to the first
 * opening of a database file.
 */
package com.jalriza.main.dowater.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version {@value #SCHEMA_VERSION}): knows the nine DAOs,
 * creates their tables and opens sessions on a database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helper receive this value. Raising it makes the platform call
     * the helper's upgrade path when it opens a file stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CityDao.createTable(db, ifNotExists);
        CollectionDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        DWGroupDao.createTable(db, ifNotExists);
        DWGroupMemberDao.createTable(db, ifNotExists);
        DWUserDao.createTable(db, ifNotExists);
        DWUserWithProjectDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        SewageTypeDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds an entry to daoConfigMap, which newSession passes on. A DAO class
        // not registered here has no config there.
        registerDaoClass(CityDao.class);
        registerDaoClass(CollectionDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(DWGroupDao.class);
        registerDaoClass(DWGroupMemberDao.class);
        registerDaoClass(DWUserDao.class);
        registerDaoClass(DWUserWithProjectDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(SewageTypeDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same key twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first made; a subclass (DbOpenHelper) handles
     * upgrades.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false gives a plain CREATE TABLE, which suits onCreate because it runs only for a
            // new database file.
            createAllTables(db, false);
        }
    }
}
