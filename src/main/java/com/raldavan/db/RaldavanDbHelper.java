/*
 * Opens the app's SQLite database and creates or upgrades its four current tables: downloads,
 * messages, search history and read positions. onCreate builds them all; onUpgrade picks steps by
 * the old version, dropping a fixed list of legacy tables, copying legacy rows across, or dropping
 * and recreating the message and search-history tables. The nested column classes hold the table
 * and column names that the DAO classes use to build queries.
 */
package com.raldavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.raldavan.config.AppHelper;
import com.raldavan.utils.AppLog;

/**
 * Quản lý database
 */
public final class RaldavanDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "magookdb";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion on
     * the next open.
     */
    private static final int DB_VERSION = 5005;
    private static RaldavanDbHelper instance;

    /**
     * Synchronized, so concurrent first calls share one helper; it uses whatever
     * AppHelper.appContext holds at the first call.
     */
    public static synchronized RaldavanDbHelper getInstance() {
        if (instance == null) {
            instance = new RaldavanDbHelper(AppHelper.appContext);
        }
        return instance;
    }

    public RaldavanDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Opens any database name and version, bypassing DB_NAME and DB_VERSION.
     */
    public RaldavanDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every create statement here uses IF NOT EXISTS, so migrateFromOldVersion can call
        // onCreate on a database that already has some of these tables.
        createDownloadTable(db);
        String createSQL = getMessageTableSQL();
        // Logs the message-table SQL at error level; this is not an error path.
        AppLog.logError("Error inserting: createSQL: " + createSQL);
        db.execSQL(createSQL);
        db.execSQL(getSearchHistoryTableSQL());
        // The read-position table is built inline here, so it is only created when onCreate runs.
        db.execSQL("create table IF NOT EXISTS " + ReadPositionColumns.TABLE_NAME + "(" +
                ReadPositionColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ReadPositionColumns.ISSUE_ID + " INTEGER," +
                ReadPositionColumns.PAGE + " INTEGER," +
                ReadPositionColumns.USER_ID + " INTEGER)");
    }

    /**
     * Branches by oldVersion. Below 4800 the legacy tables are dropped and onCreate runs, then the
     * final else also drops and recreates search history; for 4700 that is drop, onCreate,
     * recreate search history. Exactly 4800 migrates, then ensures the download table and drops
     * and recreates messages and search history. From 4801 to 5003 the same three steps run
     * without migrating; 5004 and up only recreate search history, so its rows are lost on every
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logMessage("Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        if(oldVersion < 4800){
            dropAllTables(db);
            onCreate(db);
        }
        if (oldVersion == 4800) {
            migrateFromOldVersion(db);
            createDownloadTable(db);
            createMessageTable(db);
            createSearchHistoryTable(db);
        } else if (oldVersion > 4800 && oldVersion < 5004) {
            createDownloadTable(db);
            createMessageTable(db);
            createSearchHistoryTable(db);
        }else{
            createSearchHistoryTable(db);
        }
    }

    private void migrateFromOldVersion(SQLiteDatabase db) {
        // All steps share one transaction: if any statement throws, setTransactionSuccessful is
        // skipped, endTransaction rolls every step back, and the exception is only printed, so
        // onUpgrade goes on.
        try {
            db.beginTransaction();
            // readrecord
            db.execSQL("INSERT INTO readrecord"
                    + "( " + CommonColumns.ISSUE_ID + ", " + CommonColumns.USER_ID + ", " + CommonColumns.CONTENT + " )"
                    + " SELECT " + CommonColumns.ISSUE_ID + "," + CommonColumns.USER_ID + "," + CommonColumns.CONTENT
                    + " FROM " + BookReadRecordColumns.TABLE_NAME);

            // Like the readrecord copy above, this copies by matching column names; neither
            // readrecord nor collection is created in this class.
            db.execSQL("INSERT INTO collection"
                    + "( " + CommonColumns.ISSUE_ID + ", " + CommonColumns.USER_ID + ", " + CommonColumns.CONTENT + " )"
                    + " SELECT " + CommonColumns.ISSUE_ID + "," + CommonColumns.USER_ID + "," + CommonColumns.CONTENT
                    + " FROM bookcollection");

            // download
            db.execSQL("INSERT INTO download"
                    + "( " + CommonColumns.ISSUE_ID + ", " + BookDownloadColumns.PROGRESS + ", " + CommonColumns.USER_ID + ", " + CommonColumns.CONTENT + " )"
                    + " SELECT " + CommonColumns.ISSUE_ID + "," + BookDownloadColumns.PROGRESS + "," + CommonColumns.USER_ID + "," + CommonColumns.CONTENT
                    + " FROM " + BookDownloadColumns.TABLE_NAME);

            // Renames the download table filled above to download_temp before onCreate runs; the
            // next statement copies its rows from download_temp into download.
            db.execSQL("ALTER TABLE download RENAME TO download_temp");
            onCreate(db);
            db.execSQL("INSERT INTO download"
                    + "( " + CommonColumns.ISSUE_ID + ", " + DownloadColumns.PROGRESS + ", " + CommonColumns.USER_ID + ", " + CommonColumns.CONTENT + " )"
                    + " SELECT " + CommonColumns.ISSUE_ID + "," + DownloadColumns.PROGRESS + "," + CommonColumns.USER_ID + "," + CommonColumns.CONTENT
                    + " FROM download_temp");
            db.execSQL("DROP TABLE IF EXISTS download_temp");
            // Legacy tables are dropped last, after their rows were copied out, and inside the
            // same transaction so a failure keeps them.
            dropAllTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops only legacy tables by name; the four current tables and readrecord, collection and
     * download are untouched, so their rows survive.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS bookcollection;");
        db.execSQL("DROP TABLE IF EXISTS " + BookDownloadColumns.TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS " + BookReadRecordColumns.TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS catalog;");
        db.execSQL("DROP TABLE IF EXISTS downloadinfo;");
        db.execSQL("DROP TABLE IF EXISTS log;");
        db.execSQL("DROP TABLE IF EXISTS papercollection;");
        db.execSQL("DROP TABLE IF EXISTS " + PaperDownloadColumns.TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS " + PaperReadRecordColumns.TABLE_NAME + ";");
        db.execSQL("DROP TABLE IF EXISTS scanhistory;");
        db.execSQL("DROP TABLE IF EXISTS scanhistory;");
        db.execSQL("DROP TABLE IF EXISTS yearcontext;");
        db.execSQL("DROP TABLE IF EXISTS year;");
    }

    /**
     * IF NOT EXISTS keeps an existing download table and its rows.
     */
    private void createDownloadTable(SQLiteDatabase db) {
        String createSQL = "CREATE TABLE IF NOT EXISTS " + DownloadColumns.TABLE_NAME + "(" +
                DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DownloadColumns.ISSUE_ID + " INTEGER," +
                DownloadColumns.PROGRESS + " INTEGER," +
                DownloadColumns.USER_ID + " INTEGER," +
                DownloadColumns.PERSON_ID + " INTEGER," +
                DownloadColumns.CONTENT + " TEXT," +
                DownloadColumns.READ_TYPE + " TEXT" +
                ")";

        db.execSQL(createSQL);
    }

    /**
     * Drops first, so stored messages are lost whenever this runs.
     */
    private void createMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + MessageColumns.TABLE_NAME + ";");
        db.execSQL(getMessageTableSQL());
    }

    /**
     * Shared by onCreate and createMessageTable so both build the same columns that MessageDao
     * reads and writes.
     */
    private static String getMessageTableSQL() {
        return "create table IF NOT EXISTS " + MessageColumns.TABLE_NAME + "(" +
                MessageColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                MessageColumns.MESSAGE_ID + " INTEGER," +
                MessageColumns.STATUS + " INTEGER," +
                MessageColumns.TYPE + " INTEGER," +
                MessageColumns.IS_DELETE + " INTEGER," +
                MessageColumns.TITLE + " VARCHAR(256)," +
                MessageColumns.URL + " TEXT," +
                MessageColumns.CONTENT + " TEXT," +
                MessageColumns.RESOURCES + " TEXT," +
                MessageColumns.CREATE_TIME + " VARCHAR(32)" +
                ")";
    }

    /**
     * Drops first, so search history is emptied whenever this runs.
     */
    private void createSearchHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + SearchHistoryColumns.TABLE_NAME + ";");
        db.execSQL(getSearchHistoryTableSQL());
    }

    private static String getSearchHistoryTableSQL() {
        return "create table IF NOT EXISTS " + SearchHistoryColumns.TABLE_NAME + "(" +
                SearchHistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SearchHistoryColumns.USER_ID + " INTEGER," +
                SearchHistoryColumns.RES_TYPE + " INTEGER," +
                SearchHistoryColumns.RESOURCE_TYPE + " INTEGER," +
                SearchHistoryColumns.SEARCH_TYPE + " INTEGER," +
                SearchHistoryColumns.CONTENT + " TEXT" +
                ")";
    }

    /**
     * Names of legacy tables; migrateFromOldVersion and dropAllTables refer to them.
     */
    static class BookDownloadColumns extends CommonColumns {
        public static final String TABLE_NAME = "bookdownload";
        static final String PROGRESS = "progress";
    }

    static class BookReadRecordColumns extends CommonColumns {
        public static final String TABLE_NAME = "bookreadrecord";
    }

    static class PaperReadRecordColumns extends CommonColumns {
        public static final String TABLE_NAME = "paperreadrecord";
    }

    static class PaperDownloadColumns extends CommonColumns {
        public static final String TABLE_NAME = "paperdownload";
        static final String PROGRESS = "progress";
    }

    /**
     * Columns of downloadsingleperson; DownloadDbManager keys rows by ISSUE_ID plus READ_TYPE.
     */
    static class DownloadColumns implements BaseColumns {
        public static final String TABLE_NAME = "downloadsingleperson";
        public static final String USER_ID = "userid";
        public static final String PERSON_ID = "personid";
        public static final String ISSUE_ID = "issueid";
        public static final String CONTENT = "content";
        public static final String READ_TYPE = "readtype";
        static final String MAGAZINE_ID = "magazineid";
        static final String MAGAZINE_NAME = "magazinename";
        static final String ISSUE_NAME = "issuename";
        static final String PROGRESS = "progress";
        static final String PATH = "path";
        static final String COUNT = "count";
        static final String GUID = "guid";
        static final String PRICE0 = "price0";
        static final String PRICE1 = "price1";
        static final String START = "start";
        static final String TOLL = "toll";

        /**
         * Joins fifteen names with commas; of them, only issueid, progress, userid, content and
         * readtype are columns that createDownloadTable makes.
         */
        public static String getColumnList() {
            return ISSUE_ID + "," +
                    ISSUE_NAME + "," +
                    PROGRESS + "," +
                    MAGAZINE_ID + "," +
                    MAGAZINE_NAME + "," +
                    PATH + "," +
                    COUNT + "," +
                    GUID + "," +
                    PRICE0 + "," +
                    PRICE1 + "," +
                    TOLL + "," +
                    START + "," +
                    USER_ID + "," +
                    CONTENT + "," +
                    READ_TYPE;
        }
    }

    static class SearchHistoryColumns implements BaseColumns {
        public static final String TABLE_NAME = "searchhistory";
        public static final String USER_ID = "userid";
        public static final String RESOURCE_TYPE = "resourcetype";
        public static final String SEARCH_TYPE = "searchtype";
        static final String RES_TYPE = "restype";
        static final String CONTENT = "content";
    }

    /**
     * Renaming a constant changes the SQL on new installs only; existing databases keep the old
     * column names unless the version is raised and the table rebuilt.
     */
    static class MessageColumns implements BaseColumns {
        public static final String TABLE_NAME = "message";
        static final String MESSAGE_ID = "messageid";
        static final String STATUS = "status";
        static final String TYPE = "type";
        static final String IS_DELETE = "isdelete";
        static final String TITLE = "title";
        static final String CONTENT = "content";
        static final String CREATE_TIME = "creattime";
        static final String URL = "url";
        static final String RESOURCES = "resources";
    }

    /**
     * Private base for the legacy column classes; its names match DownloadColumns, so INSERT ...
     * SELECT copies columns with equal names.
     */
    private static class CommonColumns implements BaseColumns {
        public static final String ISSUE_ID = "issueid";
        public static final String USER_ID = "userid";
        static final String CONTENT = "content";
    }

    /**
     * One row per save; ReadPositionDao filters by issueid and userid.
     */
    static class ReadPositionColumns implements BaseColumns {
        public static final String TABLE_NAME = "readpositionrecord";
        public static final String ISSUE_ID = "issueid";
        public static final String USER_ID = "userid";
        static final String PAGE = "page";
    }
}
