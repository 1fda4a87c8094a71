/*
 * Stores downloaded issues in the downloadsingleperson table and mirrors them in the shared
 * FusionField.gDownloadList map. Inserts and deletes run as Runnable tasks queued on
 * SerialTaskExecutor and started with runNext, while reads query directly on the calling thread.
 * Both tasks key a row by resource id when the issue's resource type is 5 or 10 and by issue id
 * otherwise, and use that same key in the map.
 */
package com.raldavan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldavan.config.FusionField;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.SerialTaskExecutor;
import com.raldavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDbManager {

    private static final String LOG_TAG = "DBDownload";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadDbManager instance;

    private DownloadDbManager() {
    }

    public static DownloadDbManager getInstance() {
        if (instance == null) {
            synchronized (DownloadDbManager.class) {
                if (instance == null) {
                    instance = new DownloadDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the delete; the row and map entry go only when the task runs, not before this
     * returns.
     */
    public void deleteDownload(IssueInfo issue, String readType) {
        SerialTaskExecutor.getInstance().enqueue(new DeleteDownloadTask(issue, readType));
        SerialTaskExecutor.getInstance().runNext();
    }

    /**
     * -1 is the sentinel that getDownloadsByType reads as no resource-type filter.
     */
    public List<DownloadItemModel> getAllDownloads() {
        return getDownloadsByType(-1);
    }

    /**
     * Reads every row, newest first by _ID, turns each into a DownloadItemModel and keeps those
     * whose item parsed and whose resource type matches. Rows of all users come back, since the
     * query has no where clause.
     */
    public List<DownloadItemModel> getDownloadsByType(int resourceType) {
        SQLiteDatabase db = RaldavanDbHelper.getInstance().getReadableDatabase();
        List<DownloadItemModel> list = new ArrayList<>();
        Cursor cursor = db.query(RaldavanDbHelper.DownloadColumns.TABLE_NAME, null, null, null,
                null, null, RaldavanDbHelper.DownloadColumns._ID + " desc");

        while (cursor.moveToNext()) {
            DownloadItemModel model = new DownloadItemModel();
            String content = cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.DownloadColumns.CONTENT));
            // Blank content yields no model, so the row is skipped entirely.
            if (StringUtils.isBlank(content)) continue;

            // Content naming resourceName is taken as a full IssueInfo JSON; other content is read
            // as a bare object that may carry only issueid.
            if (content.contains("resourceName")) {
                IssueInfo info = GsonUtils.fromJsonString(content, IssueInfo.class);
                model.setItem(info);
            } else {
                JSONObject jsonObject = null;
                // Malformed JSON is only printed; jsonObject stays null and the row is dropped
                // below.
                try {
                    jsonObject = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.has("issueid")) {
                    IssueInfo info = new IssueInfo();
                    int issueId = jsonObject.optInt("issueid");
                    // Only the issue id is filled in, so this item's resource type is whatever a
                    // new IssueInfo returns, which decides whether a type filter keeps it.
                    info.setIssueId(String.valueOf(issueId));
                    model.setItem(info);
                }
            }

            model.setProgress(cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.DownloadColumns.PROGRESS)));
            model.setReadType(cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.DownloadColumns.READ_TYPE)));

            // The item stays null when the fallback JSON had no issueid or failed to parse; such
            // rows are never returned.
            if (model.item != null) {
                if (resourceType == -1) {
                    list.add(model);
                } else {
                    if (resourceType == model.item.getResourceType()) {
                        list.add(model);
                    }
                }
            }
        }
        AppLog.logMessage(LOG_TAG + ",GETDOWNLOAD SIZE = " + list.size());
        cursor.close();
        return list;
    }

    public void saveDownload(String content, int progress, IssueInfo issue, String readType) {
        SerialTaskExecutor.getInstance().enqueue(new InsertDownloadTask(content, progress, issue, readType));
        SerialTaskExecutor.getInstance().runNext();
    }

    private class DeleteDownloadTask implements Runnable {
        private final IssueInfo issue;
        private final String readType;

        DeleteDownloadTask(IssueInfo issue, String readType) {
            this.issue = issue;
            this.readType = readType;
        }

        @Override
        public void run() {
            RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Matches on both the key and readType, so the same issue saved under another read
            // type keeps its row.
            db.delete(RaldavanDbHelper.DownloadColumns.TABLE_NAME, RaldavanDbHelper.DownloadColumns.ISSUE_ID + "=? And " + RaldavanDbHelper.DownloadColumns.READ_TYPE + "=? ",
                    new String[]{issue.getResourceType() == 5 || issue.getResourceType() == 10 ? issue.getResourceId() : issue.getIssueId(), readType});
            // The map entry is removed by key alone, whatever readType was deleted.
            FusionField.gDownloadList.remove(issue.getResourceType() == 5 || issue.getResourceType() == 10 ? issue.getResourceId() : issue.getIssueId());
        }
    }

    private class InsertDownloadTask implements Runnable {
        private final String content;
        private final int progress;
        private final IssueInfo issue;
        private final String readType;

        InsertDownloadTask(String content, int progress, IssueInfo issue, String readType) {
            this.content = content;
            this.progress = progress;
            this.issue = issue;
            this.readType = readType;
        }

        @Override
        public void run() {
            // Blank content is logged and nothing is written to either the table or the map.
            if (StringUtils.isBlank(content)) {
                AppLog.logError(LOG_TAG + "insert mcontent is null");
                return;
            }
            RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(RaldavanDbHelper.DownloadColumns.CONTENT, content);
            values.put(RaldavanDbHelper.DownloadColumns.PROGRESS, progress);
            // USER_ID holds the base instance id and PERSON_ID the user id; ReadPositionDao
            // filters on the same base instance id.
            values.put(RaldavanDbHelper.DownloadColumns.USER_ID, String.valueOf(FusionField.getBaseInstanceID()));
            values.put(RaldavanDbHelper.DownloadColumns.ISSUE_ID, issue.getResourceType() == 5 || issue.getResourceType() == 10 ? issue.getResourceId() : issue.getIssueId());
            values.put(RaldavanDbHelper.DownloadColumns.PERSON_ID, FusionField.getUserId());
            values.put(RaldavanDbHelper.DownloadColumns.READ_TYPE, readType);
            // Each call inserts a new row and never updates one, so repeated saves of one issue
            // add rows; err is the new row id or -1.
            long err = db.insert(RaldavanDbHelper.DownloadColumns.TABLE_NAME, null, values);
            AppLog.logError("progress DB: " + progress);
            AppLog.logMessage(LOG_TAG + "insert result=%s content=%s", err, content);
            DownloadItemModel model = new DownloadItemModel();
            IssueInfo info = GsonUtils.fromJsonString(content, IssueInfo.class);
            model.setItem(info);
            model.setProgress(progress);
            model.setReadType(readType);
            // An existing map entry is left as is, so a later save with new progress changes the
            // table but not the map.
            if (!FusionField.gDownloadList.containsKey(issue.getResourceType() == 5 || issue.getResourceType() == 10 ? issue.getResourceId() : issue.getIssueId())) {
                FusionField.gDownloadList.put(issue.getResourceType() == 5 || issue.getResourceType() == 10 ? issue.getResourceId() : issue.getIssueId(), model);
            }
        }
    }
}
