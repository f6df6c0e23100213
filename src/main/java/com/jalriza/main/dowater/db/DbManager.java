package com.jalriza.main.dowater.db;

import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.util.Logger;

/**
 * Holds the app's one greenDAO session. The database belongs to the account whose phone
 * HApplication keeps (one shared file before any login), as the per-user preferences do.
 * getSession opens it when first needed, also before login, and opens the other account's file
 * once the phone has changed; close drops the session on logout.
 */
public class DbManager {

    private static DbManager instance;

    private DbOpenHelper openHelper;
    private DaoSession session;
    private String dbName;

    private DbManager() {
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * Opens the database of the current account unless it is open already.
     */
    public synchronized void open() {
        String phone = HApplication.getmContext().getPhone();
        String name = TextUtils.isEmpty(phone) ? "dowater.db" : "dowater_" + phone + ".db";
        if (session != null && name.equals(dbName)) {
            return;
        }
        close();
        Logger.info("aaa DbManager", "打开数据库 " + name);
        openHelper = new DbOpenHelper(HApplication.getmContext(), name, null);
        session = new DaoMaster(openHelper.getWritableDb()).newSession();
        dbName = name;
    }

    public synchronized DaoSession getSession() {
        open();
        return session;
    }

    /**
     * Closes the database; the next getSession opens it again.
     */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        session = null;
        dbName = null;
    }
}
