/*
 * Keeps server messages in the message table. Every public call except setListener wraps its work
 * in a Runnable task, queues it on SerialTaskExecutor and calls runNext, so a call returns before
 * its database work is done. Only loading reports back: LoadMessagesTask reads all rows and posts
 * them to the single registered listener on the main thread. Task constructors log on the caller's
 * thread; run() logs and touches the database.
 */
package com.raldavan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.MessageModel;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.SerialTaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作: 消息
 */
public class MessageDao {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MessageDao instance;
	/**
	 * Only one listener at a time; it receives the results of every load, whoever started it.
	 */
	private DbCallbacks.MessageListCallback listener = null;
	private static final String TAG = "com.raldavan.db.e";

	public static MessageDao getInstance() {
		if (instance == null) {
			instance = new MessageDao();
		}
		return instance;
	}
	
	/**
	 * A null message is accepted here and ignored when the task runs.
	 */
	public void deleteMessage(MessageModel mitem){
		SerialTaskExecutor.getInstance().enqueue(new DeleteMessageTask(mitem));
		SerialTaskExecutor.getInstance().runNext();
	}
	
	/**
	 * 删除数据库操作 删除所有
	 */
	public void deleteAllMessages() {
		SerialTaskExecutor.getInstance().enqueue(new DeleteAllMessagesTask());
		SerialTaskExecutor.getInstance().runNext();
	}

	/**
	 * 读取数据
	 */
	public void loadMessages() {
		SerialTaskExecutor.getInstance().enqueue(new LoadMessagesTask());
		SerialTaskExecutor.getInstance().runNext();
	}

	public void insertMessage(MessageModel mitem){
		SerialTaskExecutor.getInstance().enqueue(new InsertMessageTask(mitem));
		SerialTaskExecutor.getInstance().runNext();
	}

	/**
	 * Rows are matched by the server message id, not the table's _ID, so all rows sharing that id
	 * are changed.
	 */
	public void updateMessage(long messageId, int status, int isDelete) {
		SerialTaskExecutor.getInstance().enqueue(new UpdateMessageTask(messageId, status, isDelete));
		SerialTaskExecutor.getInstance().runNext();
	}

	/**
	 * Replaces any earlier listener; passing null stops delivery of results whose posted callback
	 * has not run yet.
	 */
	public void setListener(DbCallbacks.MessageListCallback listener) {
		this.listener = listener;
	}

	/**
	 * status and isDelete overwrite the stored values; other columns stay as inserted.
	 */
	private class UpdateMessageTask implements Runnable {
		private final long messageId;
		private final int status;
		private final int isDelete;

		public UpdateMessageTask(long messageId, int status, int isDelete) {
			this.messageId = messageId;
			this.status = status;
			this.isDelete = isDelete;
			AppLog.logMessage("DB [UpdateMessage]");
		}

		@Override
		public void run() {
			AppLog.logMessage(TAG + "[UpdateMessage],");
			RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = RaldavanDbHelper.MessageColumns.MESSAGE_ID + "=?";
			String[] readRecordArgs = { String.valueOf(messageId) };

			ContentValues values = new ContentValues();
			values.put(RaldavanDbHelper.MessageColumns.STATUS, status);
			values.put(RaldavanDbHelper.MessageColumns.IS_DELETE, isDelete);
			db.update(RaldavanDbHelper.MessageColumns.TABLE_NAME, values,
					where, readRecordArgs);
		}
	}


	private class DeleteAllMessagesTask implements Runnable {
		public DeleteAllMessagesTask() {
			AppLog.logMessage("DB [DeleteMessageAll]");
		}

		@Override
		public void run() {
			AppLog.logMessage(TAG + "[DeleteMessageAll],");

			RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// A null where clause deletes every row; err is the count removed.
			int err = db.delete(RaldavanDbHelper.MessageColumns.TABLE_NAME, null,
					null);
			AppLog.logMessage("[DeleteMessageAll] err="+err);
		}
	}



	private class LoadMessagesTask implements Runnable {
		public LoadMessagesTask() {
			AppLog.logMessage("[GetMessage]");
		}

		@Override
		public void run() {
			AppLog.logMessage(TAG + "[GetMessage],从数据库获取目录 ,");

			RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Newest inserted row first, as _ID autoincrements.
			Cursor cursor = db.query(
					RaldavanDbHelper.MessageColumns.TABLE_NAME, null, null, null,
					null, null, "_ID desc");
			final List<MessageModel> list = new ArrayList<MessageModel>();
			while (cursor.moveToNext()) {
				MessageModel item = new MessageModel();
				// Columns are read by name with getColumnIndex, so they must exist under the names
				// in RaldavanDbHelper.MessageColumns.
				item.status = cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.STATUS));
				item.id = cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.MESSAGE_ID));
				item.title = cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.TITLE));
				item.content = cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.CONTENT));
				item.creatTime = cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.CREATE_TIME));
				item.type = cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.TYPE));
				item.isDelete = cursor.getInt(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.IS_DELETE));
				item.url = cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.URL));
				// Read back with the List<IssueInfo> type that toJson wrote in InsertMessageTask.
				item.resources = GsonUtils.fromJsonStringType(
						cursor.getString(cursor.getColumnIndex(RaldavanDbHelper.MessageColumns.RESOURCES)),
						new TypeToken<List<IssueInfo>>(){}.getType());
				list.add(item);
			}
			cursor.close();
			// With no listener at load time the list is built and discarded.
			if (listener != null) {
				// The callback is posted to the main looper, so listeners may touch UI; this
				// worker thread does not wait for it.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Read again on the main thread, since setListener may have changed or
						// cleared it after posting.
						DbCallbacks.MessageListCallback current = listener;
						if (current != null) {
							// The error code is always 0; a failing query throws before this point
							// instead of reporting.
							current.onMessages(0, list);
						}
					}
				});
			}
		}
	}

	private class DeleteMessageTask implements Runnable {
		private final MessageModel message;

		public DeleteMessageTask(MessageModel message) {
			this.message = message;
			AppLog.logMessage("DB [DeleteMessage]");
		}

		@Override
		public void run() {
			// The constructor allowed null; the task returns without touching the database.
			if (message == null) {
				return;
			}
			AppLog.logMessage(TAG + "[DeleteMessage],按id删除数据库,mitem="
					+ message.id);
			RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = RaldavanDbHelper.MessageColumns.MESSAGE_ID + "=?";
			String[] args = { String.valueOf(message.id) };
			// err is the number of rows removed; 0 when no row had that message id.
			int err = db.delete(RaldavanDbHelper.MessageColumns.TABLE_NAME,
					where, args);
			AppLog.logError("[DeleteMessage] err="+err);

		}
	}

	private class InsertMessageTask implements Runnable {
		private final MessageModel message;

		public InsertMessageTask(MessageModel message) {
			this.message = message;
			AppLog.logMessage("DB [InsertMessage]");
		}

		@Override
		public void run() {
			if (message == null) {
				return;
			}
			AppLog.logError(TAG + "[InsertMessage],插入消息");
			RaldavanDbHelper dbHelper = RaldavanDbHelper.getInstance();
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			// The server id is stored in messageid beside the autoincrement _ID; inserting the
			// same message twice adds two rows.
			values.put(RaldavanDbHelper.MessageColumns.MESSAGE_ID,message.id);
			values.put(RaldavanDbHelper.MessageColumns.TITLE, message.title);
			values.put(RaldavanDbHelper.MessageColumns.CONTENT, message.content);
			values.put(RaldavanDbHelper.MessageColumns.CREATE_TIME, message.creatTime);
			values.put(RaldavanDbHelper.MessageColumns.STATUS, message.status);
			values.put(RaldavanDbHelper.MessageColumns.TYPE, message.type);
			values.put(RaldavanDbHelper.MessageColumns.IS_DELETE, message.isDelete);
			values.put(RaldavanDbHelper.MessageColumns.URL, message.url);
			// resources become a JSON string that LoadMessagesTask reads back as List<IssueInfo>.
			values.put(RaldavanDbHelper.MessageColumns.RESOURCES, GsonUtils.toJson(message.resources));
			db.insert(RaldavanDbHelper.MessageColumns.TABLE_NAME, null, values);
		}
	}
}
