// Stand-in for OkGo 3 (com.lzy.net:okgo), which no registry serves. Requests run on OkHttp.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The download table in okgo.db: one row per download tag holding its saved Progress. */
public class DownloadManager {

    private static final String TABLE = "download";
    private static DownloadManager instance;

    private final SQLiteOpenHelper helper;

    private DownloadManager() {
        helper = new SQLiteOpenHelper(OkGo.getInstance().getContext(), "okgo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each Progress is stored whole as a serialized blob beside its tag and status.
                // The library's table gives each Progress field its own column instead.
                db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, status INTEGER, progress BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Progress get(String tag) {
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    /** Every download not yet finished. */
    public List<Progress> getDownloading() {
        return query("status<>?", new String[]{String.valueOf(Progress.FINISH)});
    }

    /** Saves the progress under its tag, adding the row when there is none. */
    public synchronized void replace(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("status", progress.status);
        values.put("progress", toBytes(progress));
        SQLiteDatabase db = helper.getWritableDatabase();
        // Updated in place, so a download keeps its position in the order it was added.
        if (db.update(TABLE, values, "tag=?", new String[]{progress.tag}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public void delete(String tag) {
        helper.getWritableDatabase().delete(TABLE, "tag=?", new String[]{tag});
    }

    private List<Progress> query(String selection, String[] args) {
        List<Progress> list = new ArrayList<>();
        // Rows come back in insertion order by rowid; the library sorts downloads by their date
        // field instead.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"progress"}, selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Progress progress = fromBytes(cursor.getBlob(0));
                if (progress != null) {
                    list.add(progress);
                }
            }
        }
        return list;
    }

    private static byte[] toBytes(Progress progress) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(progress);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static Progress fromBytes(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (Progress) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
