/*
 * Sets up the greenDAO schema, version 1, for five tables. It creates or drops them all together
 * and registers the five DAO classes so that sessions can configure them. Its open helpers build
 * the tables when the database is first created, and DevOpenHelper handles a raised version by
 * dropping every table and recreating it empty, which loses all stored rows. newSession passes the
 * shared config map to a new DaoSession.
 */
package com.jd.apm.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes onUpgrade run on a device whose database holds a
     * lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SysExceptionBizDao.createTable(db, ifNotExists);
        KeepLiveBizDao.createTable(db, ifNotExists);
        BuriedBizDao.createTable(db, ifNotExists);
        LoginBizDao.createTable(db, ifNotExists);
        PluginCapBizDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SysExceptionBizDao.dropTable(db, ifExists);
        KeepLiveBizDao.dropTable(db, ifExists);
        BuriedBizDao.dropTable(db, ifExists);
        LoginBizDao.dropTable(db, ifExists);
        PluginCapBizDao.dropTable(db, ifExists);
    }

    /** Opens the database with a DevOpenHelper and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database and creates the file if it does not exist.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because onCreate runs only when the database is first
            // created, before any table exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old database does not stop the
            // upgrade, then calls onCreate to rebuild every current table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession looks up all five
        // configs, so a class not registered here would make its lookup return null and session
        // creation fail.
        registerDaoClass(SysExceptionBizDao.class);
        registerDaoClass(KeepLiveBizDao.class);
        registerDaoClass(BuriedBizDao.class);
        registerDaoClass(LoginBizDao.class);
        registerDaoClass(PluginCapBizDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
