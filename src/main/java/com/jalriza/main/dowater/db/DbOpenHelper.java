/*
 * Opens the greenDAO schema and, on any version change, migrates every listed DAO table through
 * MigrationHelper.
 */
package com.jalriza.main.dowater.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * 更新Database版本
 */

public class DbOpenHelper extends DaoMaster.SchemaOpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d("aaa MySQLiteOpenHelper", "onUpgrade -----调用了oldVersion = " + oldVersion + " newVersion =" + newVersion);
        // The same table list is migrated whatever oldVersion and newVersion are; each new DAO
        // table must be added here to take part in migration.
        MigrationHelper.migrate(db, CityDao.class, CollectionDao.class, DWGroupDao.class, DWGroupMemberDao.class, DWUserDao.class, ProvinceDao.class, SewageTypeDao.class, ContactDao.class, DWUserWithProjectDao.class);
    }
}
