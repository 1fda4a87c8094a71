/*
 * Maps DownloadBookanVoiceModel to the SQLite table DOWNLOAD_BOOKAN_VOICE_MODEL through greenDAO's
 * AbstractDao, using the nullable Long _id as the key. Four places describe the same 23 columns in
 * the same order: the Properties indices, the column list in createTable, the 1-based slots in
 * bindValues and the cursor offsets in readEntity. Property index n is bind slot n + 1 and cursor
 * column offset + n. Primitive ints map to NOT NULL INTEGER columns and are always bound, while
 * Strings map to nullable TEXT columns that are bound only when non-null. After an insert, the new
 * row id is written back into the entity's _id.
 */
package com.raldavan.model.voice;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadBookanVoiceModelDao extends AbstractDao<DownloadBookanVoiceModel, Long> {

    /**
     * Table name as quoted in the SQL of createTable and dropTable. All three must stay identical.
     */
    public static final String TABLENAME = "DOWNLOAD_BOOKAN_VOICE_MODEL";

    /**
     * Properties of entity DownloadBookanVoiceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the column's position, its Java type, the entity field
         * name, whether it is the primary key, and the SQL column name. Only _id is marked as the
         * key. A position must equal the column's place in createTable and readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property DownloadProgress = new Property(1, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");

        public final static Property Id = new Property(2, int.class, "id", false, "ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");

        public final static Property File = new Property(4, String.class, "file", false, "FILE");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");

        public final static Property Size = new Property(6, int.class, "size", false, "SIZE");
        public final static Property Album_type = new Property(7, int.class, "album_type", false, "ALBUM_TYPE");

        public final static Property Announcer_type = new Property(8, int.class, "announcer_type", false, "ANNOUNCER_TYPE");
        public final static Property Created_at = new Property(9, String.class, "created_at", false, "CREATED_AT");

        public final static Property Updated_at = new Property(10, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Resource_id = new Property(11, int.class, "resource_id", false, "RESOURCE_ID");

        public final static Property Issue_id = new Property(12, int.class, "issue_id", false, "ISSUE_ID");
        public final static Property Resource_type = new Property(13, int.class, "resource_type", false, "RESOURCE_TYPE");

        public final static Property Article_id = new Property(14, int.class, "article_id", false, "ARTICLE_ID");
        public final static Property Issue_name = new Property(15, String.class, "issue_name", false, "ISSUE_NAME");

        public final static Property Resource_name = new Property(16, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static Property Album_id = new Property(17, int.class, "album_id", false, "ALBUM_ID");

        public final static Property Cover = new Property(18, String.class, "cover", false, "COVER");// 封面
        public final static Property Friendly_time = new Property(19, String.class, "friendly_time", false, "FRIENDLY_TIME");// 发布时间

        public final static Property Source_type = new Property(20, String.class, "source_type", false, "SOURCE_TYPE");
        public final static Property Source_title = new Property(21, String.class, "source_title", false, "SOURCE_TITLE");

        public final static Property Org_name = new Property(22, String.class, "org_name", false, "ORG_NAME");// 机构名
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session. The next constructor also passes a
     * DaoSession to AbstractDao.
     */
    public DownloadBookanVoiceModelDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadBookanVoiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds the IF NOT EXISTS clause only when asked. For example, with ifNotExists true the
        // statement starts CREATE TABLE IF NOT EXISTS "DOWNLOAD_BOOKAN_VOICE_MODEL", so calling it
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid, so
        // inserting NULL there makes SQLite assign the next id. Int fields are NOT NULL, while
        // String fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_BOOKAN_VOICE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 1: downloadProgress
                "\"ID\" INTEGER NOT NULL ," + // 2: id
                "\"TITLE\" TEXT," + // 3: title
                "\"FILE\" TEXT," + // 4: file
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"ALBUM_TYPE\" INTEGER NOT NULL ," + // 7: album_type
                "\"ANNOUNCER_TYPE\" INTEGER NOT NULL ," + // 8: announcer_type
                "\"CREATED_AT\" TEXT," + // 9: created_at
                "\"UPDATED_AT\" TEXT," + // 10: updated_at
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 11: resource_id
                "\"ISSUE_ID\" INTEGER NOT NULL ," + // 12: issue_id
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 13: resource_type
                "\"ARTICLE_ID\" INTEGER NOT NULL ," + // 14: article_id
                "\"ISSUE_NAME\" TEXT," + // 15: issue_name
                "\"RESOURCE_NAME\" TEXT," + // 16: resource_name
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 17: album_id
                "\"COVER\" TEXT," + // 18: cover
                "\"FRIENDLY_TIME\" TEXT," + // 19: friendly_time
                "\"SOURCE_TYPE\" TEXT," + // 20: source_type
                "\"SOURCE_TITLE\" TEXT," + // 21: source_title
                "\"ORG_NAME\" TEXT);"); // 22: org_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adds IF EXISTS only when asked, so dropping a missing table then does nothing instead of
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_BOOKAN_VOICE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place, in addition to
        // inserting them.
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadBookanVoiceModel entity) {
        // The statement is reused from entity to entity, and the String slots below are skipped
        // when null. Clearing first makes each skipped slot NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // _id is bound only when set. Otherwise slot 1 stays NULL after clearBindings, so an
            // insert gets a new rowid from SQLite.
            stmt.bindLong(1, _id);
        }
        // Int fields cannot be null, so they are always bound, matching their NOT NULL columns.
        // Slot numbers run one ahead of the Property indices.
        stmt.bindLong(2, entity.getDownloadProgress());
        stmt.bindLong(3, entity.getId());
 
        // Each String is bound only when non-null. A null leaves its slot cleared, which stores
        // SQL NULL in the TEXT column.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(5, file);
        }
        // Slots 6 to 9 take duration, size, album_type and announcer_type, matching Properties 5
        // to 8.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getAlbum_type());
        stmt.bindLong(9, entity.getAnnouncer_type());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(10, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(11, updated_at);
        }
        // Slots 12 to 15 take resource_id, issue_id, resource_type and article_id, all of them
        // ints that are always bound.
        stmt.bindLong(12, entity.getResource_id());
        stmt.bindLong(13, entity.getIssue_id());
        stmt.bindLong(14, entity.getResource_type());
        stmt.bindLong(15, entity.getArticle_id());
 
        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(16, issue_name);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(17, resource_name);
        }
        // album_id goes in slot 18, which sits between two runs of nullable String slots.
        stmt.bindLong(18, entity.getAlbum_id());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(19, cover);
        }
 
        String friendly_time = entity.getFriendly_time();
        if (friendly_time != null) {
            stmt.bindString(20, friendly_time);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(21, source_type);
        }
 
        // source_title goes in slot 22 and org_name in slot 23, matching the SOURCE_TITLE and
        // ORG_NAME columns in createTable.
        String source_title = entity.getSource_title();
        if (source_title != null) {
            stmt.bindString(22, source_title);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(23, org_name);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the plain Android SQLiteStatement. The
     * two methods must bind identical slots, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadBookanVoiceModel entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDownloadProgress());
        stmt.bindLong(3, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(5, file);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getAlbum_type());
        stmt.bindLong(9, entity.getAnnouncer_type());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(10, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(11, updated_at);
        }
        stmt.bindLong(12, entity.getResource_id());
        stmt.bindLong(13, entity.getIssue_id());
        stmt.bindLong(14, entity.getResource_type());
        stmt.bindLong(15, entity.getArticle_id());
 
        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(16, issue_name);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(17, resource_name);
        }
        stmt.bindLong(18, entity.getAlbum_id());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(19, cover);
        }
 
        String friendly_time = entity.getFriendly_time();
        if (friendly_time != null) {
            stmt.bindString(20, friendly_time);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(21, source_type);
        }
 
        String source_title = entity.getSource_title();
        if (source_title != null) {
            stmt.bindString(22, source_title);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(23, org_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of this entity's columns. offset lets those columns start
        // partway through a wider row: for example, with offset 5 the key is read from cursor
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadBookanVoiceModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor. The arguments must follow the
        // constructor's parameter order, which ends with source_title at offset + 21 and org_name
        // at offset + 22.
        DownloadBookanVoiceModel entity = new DownloadBookanVoiceModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // downloadProgress
            cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // file
            cursor.getInt(offset + 5), // duration
            cursor.getInt(offset + 6), // size
            cursor.getInt(offset + 7), // album_type
            cursor.getInt(offset + 8), // announcer_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // created_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updated_at
            cursor.getInt(offset + 11), // resource_id
            cursor.getInt(offset + 12), // issue_id
            cursor.getInt(offset + 13), // resource_type
            cursor.getInt(offset + 14), // article_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // issue_name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // resource_name
            cursor.getInt(offset + 17), // album_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cover
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // friendly_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // source_type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // source_title
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // org_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadBookanVoiceModel entity, int offset) {
        // Refreshes an existing entity in place through its setters. Here the call order does not
        // matter, but each offset must still match its column.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadProgress(cursor.getInt(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setSize(cursor.getInt(offset + 6));
        entity.setAlbum_type(cursor.getInt(offset + 7));
        entity.setAnnouncer_type(cursor.getInt(offset + 8));
        entity.setCreated_at(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdated_at(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResource_id(cursor.getInt(offset + 11));
        entity.setIssue_id(cursor.getInt(offset + 12));
        entity.setResource_type(cursor.getInt(offset + 13));
        entity.setArticle_id(cursor.getInt(offset + 14));
        entity.setIssue_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setResource_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAlbum_id(cursor.getInt(offset + 17));
        entity.setCover(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFriendly_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSource_type(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSource_title(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOrg_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadBookanVoiceModel entity, long rowId) {
        // Copies the row id SQLite returned into _id, so hasKey is true from then on. For example,
        // inserting an entity with a null _id that SQLite assigns rowid 7 leaves the entity with
        // _id 7, and this method returns 7.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadBookanVoiceModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownloadBookanVoiceModel entity) {
        // True once _id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.get_id() != null;
    }

}
