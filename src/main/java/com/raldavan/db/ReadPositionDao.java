/*
 * Saves and reads a per-user page index for an issue in the readpositionrecord table. Each public
 * method queues a Runnable on SerialTaskExecutor and calls runNext; every task filters or stamps
 * rows with FusionField.getBaseInstanceID() as the user. Loading hands the page to a
 * ResultCallback from inside the task rather than through a return value.
 */
package com.raldavan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldavan.config.FusionField;
import com.raldavan.model.ReadPositionRecord;
import com.raldavan.utils.SerialTaskExecutor;

public class ReadPositionDao {

    /**
     * Created on the first getInstance call, without locking.
     */
    private static ReadPositionDao instance;

    public static ReadPositionDao getInstance() {
        if (instance == null) {
            instance = new ReadPositionDao();
        }
        return instance;
    }

    public void deleteReadPosition(String issueId) {
        SerialTaskExecutor.getInstance().enqueue(new DeleteReadPositionTask(issueId));
        SerialTaskExecutor.getInstance().runNext();
    }

    /**
     * cb is called on whichever thread runs the task, not posted to the main thread; a null cb
     * just discards the result.
     */
    public void loadPage(String issueId, ResultCallback<Integer> cb) {
        SerialTaskExecutor.getInstance().enqueue(new LoadReadPositionTask(issueId, cb));
        SerialTaskExecutor.getInstance().runNext();
    }

    private class DeleteReadPositionTask implements Runnable {
        private final String issueId;

        DeleteReadPositionTask(String issueId) {
            this.issueId = issueId;
        }

        @Override
        public void run() {
            RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = RaldavanDbHelper.ReadPositionColumns.ISSUE_ID + "=? And " + RaldavanDbHelper.ReadPositionColumns.USER_ID + "=?";
            // String.valueOf turns a null issueId into the text null, which matches no stored
            // integer id.
            String[] readRecordArgs = {String.valueOf(issueId), String.valueOf(FusionField.getBaseInstanceID())};
            db.delete(RaldavanDbHelper.ReadPositionColumns.TABLE_NAME, where, readRecordArgs);
        }
    }

    private class LoadReadPositionTask implements Runnable {
        private final ResultCallback<Integer> callback;
        private final String issueId;

        LoadReadPositionTask(String issueId, ResultCallback<Integer> cb) {
            this.callback = cb;
            this.issueId = issueId;
        }

        @Override
        public void run() {
            RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // There is no ORDER BY, so with several rows for one issue the row picked by
            // moveToFirst is not fixed by the query.
            Cursor cursor = db.query(
                    RaldavanDbHelper.ReadPositionColumns.TABLE_NAME,
                    null,
                    RaldavanDbHelper.ReadPositionColumns.USER_ID + "=? And " + RaldavanDbHelper.ReadPositionColumns.ISSUE_ID + "=?",
                    new String[]{String.valueOf(FusionField.getBaseInstanceID()), String.valueOf(issueId)},
                    null, null, null);
            // 0 is returned when no row exists, the same as a saved page 0.
            int pageIndex = 0;
            if (cursor.moveToFirst()) {
                pageIndex = cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.ReadPositionColumns.PAGE));
            }
            cursor.close();
            if (callback != null) {
                callback.onComplete(pageIndex);
            }
        }
    }

    public void saveReadPosition(ReadPositionRecord record) {
        SerialTaskExecutor.getInstance().enqueue(new SaveReadPositionTask(record));
        SerialTaskExecutor.getInstance().runNext();
    }

    private class SaveReadPositionTask implements Runnable {
        private final ReadPositionRecord record;

        SaveReadPositionTask(ReadPositionRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            // A null record is ignored silently.
            if (record == null) {
                return;
            }
            RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RaldavanDbHelper.ReadPositionColumns.ISSUE_ID, record.issueid);
            values.put(RaldavanDbHelper.ReadPositionColumns.PAGE, record.page);
            // The user comes from the current base instance id, not from the record.
            values.put(RaldavanDbHelper.ReadPositionColumns.USER_ID, FusionField.getBaseInstanceID());
            // Always inserts; old rows for the issue stay, so loadPage may see several, and
            // deleteReadPosition removes all of them.
            db.insert(RaldavanDbHelper.ReadPositionColumns.TABLE_NAME, null, values);
        }
    }
}
