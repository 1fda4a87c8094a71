/*
 * Entry point of a greenDAO schema with two tables, one for downloaded voice records and one for
 * player voice records. createAllTables and dropAllTables act on both DAOs together. OpenHelper
 * creates them at SCHEMA_VERSION, and DevOpenHelper handles an upgrade by dropping and recreating
 * them, which discards the stored rows. The constructor registers both DAO classes so that
 * newSession can hand their configs to a DaoSession.
 */
package com.raldavan.model.voice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster
{

    /**
     * 对应Android中,db文件的版本.
     **/
    public static final int SCHEMA_VERSION = 1;

    /**
     * 配置加载这些model表的dao类,生成表等.
     **/
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed straight to each DAO; OpenHelper.onCreate passes false because the
        // database is new.
        DownloadBookanVoiceModelDao.createTable(db, ifNotExists);
        PlayerBookanVoiceModelDao.createTable(db, ifNotExists);
    }


    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadBookanVoiceModelDao.dropTable(db, ifExists);
        PlayerBookanVoiceModelDao.dropTable(db, ifExists);
    }

    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version change, in either direction, drops both tables and then calls onCreate,
            // so every row saved under the old schema is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);

        }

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
            createAllTables(db, false);
        }
    }
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);

        // Registration fills daoConfigMap; DaoSession looks each DAO class up in that map, so a
        // DAO not registered here would have no config there.
        registerDaoClass(DownloadBookanVoiceModelDao.class);
        registerDaoClass(PlayerBookanVoiceModelDao.class);
    }

    public static DaoSession newDevSession(Context context, String dbName) {
        // Opens, creating or upgrading if needed, a writable database through DevOpenHelper, then
        // returns a session over it.
        Database db = new DevOpenHelper(context, dbName).getWritableDb();
        return new DaoMaster(db).newSession();
    }


    @Override
    public DaoSession newSession() {
        // The no-argument form uses the IdentityScopeType.Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope type, for example None to turn off entity
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }

}
