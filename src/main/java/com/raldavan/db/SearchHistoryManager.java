/*
 * Stores, deletes and reads per-user search history rows in the SQLite table searchhistory,
 * filtered by userid and restype. Each public method wraps its work in one of the inner Runnable
 * tasks, enqueues it on the shared SerialTaskExecutor and calls runNext, so the database work
 * belongs to that executor, not to the caller's statement. Query results reach the caller only
 * through a HistoryCallback, as at most ten maps, newest _id first.
 */
package com.raldavan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldavan.utils.AppLog;
import com.raldavan.utils.SerialTaskExecutor;
import com.raldavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支持多账号
 */
public class SearchHistoryManager {

    private static final String SEARCH_HISTORY_TAG = "searchHistory";

    /**
     * volatile so the double-checked lock in getInstance cannot publish a half-built manager to
     * another thread.
     */
    private static volatile SearchHistoryManager instance ;
    private SearchHistoryManager() {

    }

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blank content clears every row for this user and restype; non-blank content removes only
     * rows whose content matches exactly.
     */
    public void clearHistory(int userId, int restype, String content) {
        SerialTaskExecutor.getInstance().enqueue(new DeleteHistoryTask(userId, restype, content));
        SerialTaskExecutor.getInstance().runNext();
    }

    public void getHistory(int userId, int restype, HistoryCallback historyCallback){
        SerialTaskExecutor.getInstance().enqueue(new QueryHistoryTask(userId, restype, historyCallback));
        SerialTaskExecutor.getInstance().runNext();
    }

    /**
     * resourceType and searchType are only stored and handed back, while restype is the column the
     * delete and query tasks filter on.
     */
    public void insertHistory(String content, int resourceType, int searchType, int userId, int restype) {
        SerialTaskExecutor.getInstance().enqueue(new InsertHistoryTask(content, resourceType, searchType, userId, restype));
        SerialTaskExecutor.getInstance().runNext();
    }

    private class DeleteHistoryTask implements Runnable {

        private final int userId;
        private final int restype;
        private final String content;

        public DeleteHistoryTask(int userId, int restype, String content) {
            this.userId = userId;
            this.restype = restype;
            this.content = content;
        }

        @Override
        public void run() {
            // A userId of 0 makes the task return before opening the database, so this task never
            // removes rows stored under user 0.
            if (userId == 0) return;
            AppLog.logMessage(SEARCH_HISTORY_TAG + " delete");
            SQLiteDatabase db = RaldavanDbHelper.getInstance().getWritableDatabase();
            int deleteStatus;
            // Example: userId 5, restype 2 and blank content remove all rows with userid 5 and
            // restype 2; content "abc" removes only those whose content is "abc".
            if (StringUtils.isBlank(content)) {
                deleteStatus = db.delete("searchhistory", "userid=? AND restype=?", new String[]{String.valueOf(userId), String.valueOf(restype)});
            } else {
                deleteStatus = db.delete("searchhistory", "userid=? AND restype=? AND content=?", new String[]{String.valueOf(userId), String.valueOf(restype), content});
            }
            AppLog.logMessage(SEARCH_HISTORY_TAG + "clear deleteStatus=%d", deleteStatus);
        }
    }

    private class InsertHistoryTask implements Runnable {

        private final String content;
        private final int resourceType;
        private final int searchType;
        private final int userId;
        private final int restype;

        public InsertHistoryTask(String content, int resourceType, int searchType, int userId, int restype) {
            this.content = content;
            this.resourceType = resourceType;
            this.searchType = searchType;
            this.userId = userId;
            this.restype = restype;
        }

        @Override
        public void run() {
            // Content that StringUtils.isBlank reports as blank is dropped; no existing row is
            // checked, so repeating a search adds another row.
            if (StringUtils.isBlank(content)) return;
            SQLiteDatabase db = RaldavanDbHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userid", userId);
            values.put("restype", restype);
            values.put("content", content);
            values.put("resourcetype", resourceType);
            values.put("searchtype", searchType);

            // insert gives the new row ID, or -1 when the insert fails; only the log sees it.
            long status = db.insert("searchhistory", null, values);
            AppLog.logMessage(SEARCH_HISTORY_TAG + " insert status = %d", status);
        }
    }

    private class QueryHistoryTask implements Runnable {

        private final int userId;
        private final int restype;
        private final HistoryCallback callback;

        public QueryHistoryTask(int userId, int restype, HistoryCallback callback) {
            this.userId = userId;
            this.restype = restype;
            this.callback = callback;
        }

        @Override
        public void run() {

            SQLiteDatabase db = RaldavanDbHelper.getInstance().getWritableDatabase();
            List<HashMap<String, Object>> list = new ArrayList<>();
            // All columns, highest _id first, capped at 10 rows through the limit string.
            Cursor cursor = db.query("searchhistory", null, "userid=? AND restype=?", new String[]{String.valueOf(userId), String.valueOf(restype) }, null, null, "_id desc", "" + 10 + "");
            // Each row becomes a map with keys "key" (the content column), "resourceType" and
            // "searchType"; readers must use these exact keys.
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("content"));
                int resourceType = cursor.getInt(cursor.getColumnIndex("resourcetype"));
                int searchType = cursor.getInt(cursor.getColumnIndex("searchtype"));
                HashMap<String, Object> map = new HashMap<>();
                map.put("key", key);
                map.put("resourceType", resourceType);
                map.put("searchType", searchType);
                list.add(map);
            }
            AppLog.logMessage(SEARCH_HISTORY_TAG + " getAll status = %d", list.size());
            cursor.close();
            // With a null callback the result is discarded; when nothing matches, an empty list is
            // still delivered.
            if (callback != null) {
                callback.onResult(list);
            }

        }
    }

    public interface HistoryCallback {
        void onResult(List<HashMap<String, Object>> list);
    }
}
