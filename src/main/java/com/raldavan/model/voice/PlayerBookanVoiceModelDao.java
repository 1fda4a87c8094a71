/*
 * Maps PlayerBookanVoiceModel objects to and from the PLAYER_BOOKAN_VOICE_MODEL SQLite table
 * through greenDAO's AbstractDao, keyed by the nullable _id. createTable and dropTable manage the
 * table, the two bindValues overloads copy an entity's fields into statement parameters for
 * writes, and the readEntity pair and readKey copy cursor columns back. All of these, and the
 * Properties descriptors, rely on one fixed column order: Properties ordinal n is cursor column
 * offset+n and statement parameter n+1. Adding or moving a column means changing the CREATE
 * statement, both bindValues overloads, both readEntity methods and Properties together.
 */
package com.raldavan.model.voice;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 播放器中的书听
 */
public class PlayerBookanVoiceModelDao extends AbstractDao<PlayerBookanVoiceModel, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable, which spell the name out
     * again instead of using this constant.
     */
    public static final String TABLENAME = "PLAYER_BOOKAN_VOICE_MODEL";
    /**
     * AbstractDao takes its table and column setup from the DaoConfig; this form attaches no
     * session.
     */
    public PlayerBookanVoiceModelDao(DaoConfig config) {
        super(config);
    }
    /**
     * Same as above, but it also hands the DaoSession to AbstractDao.
     */
    public PlayerBookanVoiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY column as the rowid, so an insert with a NULL _id
        // gets a fresh id. Primitive fields are NOT NULL, while String fields are plain TEXT that
        // allows NULL; the trailing numbers are the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_BOOKAN_VOICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"S_ID\" INTEGER NOT NULL ," + // 2: sId
                "\"PAGE_INFO\" TEXT," + // 3: pageInfo
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"TITLE\" TEXT," + // 5: title
                "\"FILE\" TEXT," + // 6: file
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"ALBUM_TYPE\" INTEGER NOT NULL ," + // 9: album_type
                "\"ANNOUNCER_TYPE\" INTEGER NOT NULL ," + // 10: announcer_type
                "\"CREATED_AT\" TEXT," + // 11: created_at
                "\"UPDATED_AT\" TEXT," + // 12: updated_at
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 13: resource_id
                "\"ISSUE_ID\" INTEGER NOT NULL ," + // 14: issue_id
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 15: resource_type
                "\"ARTICLE_ID\" INTEGER NOT NULL ," + // 16: article_id
                "\"ISSUE_NAME\" TEXT," + // 17: issue_name
                "\"RESOURCE_NAME\" TEXT," + // 18: resource_name
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 19: album_id
                "\"COVER\" TEXT," + // 20: cover
                "\"FRIENDLY_TIME\" TEXT," + // 21: friendly_time
                "\"SOURCE_TYPE\" TEXT," + // 22: source_type
                "\"SOURCE_TITLE\" TEXT," + // 23: source_title
                "\"ORG_NAME\" TEXT);"); // 24: org_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping a table that is absent is not an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_BOOKAN_VOICE_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerBookanVoiceModel entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; any
        // parameter then left unbound, such as for a null string, reaches the database as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();
 
        // A null _id stays unbound, so parameter 1 is NULL and SQLite picks the row id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Each parameter index is the Properties ordinal plus one, because statement parameters
        // count from 1 while ordinals count from 0; userId, at ordinal 1, goes to parameter 2.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSId());
 
        // Strings are bound only when non-null; a null pageInfo leaves parameter 4 as NULL after
        // the clear above.
        String pageInfo = entity.getPageInfo();
        if (pageInfo != null) {
            stmt.bindString(4, pageInfo);
        }
        stmt.bindLong(5, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(7, file);
        }
        // The int getters widen to long for bindLong; these NOT NULL columns always get a value, 0
        // by default.
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getAlbum_type());
        stmt.bindLong(11, entity.getAnnouncer_type());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(12, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(13, updated_at);
        }
        stmt.bindLong(14, entity.getResource_id());
        stmt.bindLong(15, entity.getIssue_id());
        stmt.bindLong(16, entity.getResource_type());
        stmt.bindLong(17, entity.getArticle_id());
 
        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(18, issue_name);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(19, resource_name);
        }
        stmt.bindLong(20, entity.getAlbum_id());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(21, cover);
        }
 
        String friendly_time = entity.getFriendly_time();
        if (friendly_time != null) {
            stmt.bindString(22, friendly_time);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(23, source_type);
        }
 
        String source_title = entity.getSource_title();
        if (source_title != null) {
            stmt.bindString(24, source_title);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(25, org_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PlayerBookanVoiceModel entity) {
        // Tolerates a null entity by returning null, unlike hasKey.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlayerBookanVoiceModel entity) {
        // Expects a non-null entity; false means the entity has no row id yet, as is the case for
        // a freshly constructed one.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, marking the entity as changeable by AbstractDao; writing new row ids back
        // through updateKeyAfterInsert depends on this.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public PlayerBookanVoiceModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row whose columns start at offset, so the same code works
        // when the row holds other columns first. With offset 3, for example, _id comes from
        // column 3 and org_name from column 27. Only _id and the text columns are tested with
        // isNull; the NOT NULL numeric columns are read directly.
        PlayerBookanVoiceModel entity = new PlayerBookanVoiceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // sId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pageInfo
            cursor.getInt(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // file
            cursor.getInt(offset + 7), // duration
            cursor.getInt(offset + 8), // size
            cursor.getInt(offset + 9), // album_type
            cursor.getInt(offset + 10), // announcer_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // created_at
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updated_at
            cursor.getInt(offset + 13), // resource_id
            cursor.getInt(offset + 14), // issue_id
            cursor.getInt(offset + 15), // resource_type
            cursor.getInt(offset + 16), // article_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // issue_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // resource_name
            cursor.getInt(offset + 19), // album_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cover
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // friendly_time
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // source_type
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // source_title
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // org_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayerBookanVoiceModel entity, int offset) {
        // Fills an existing object instead of creating one, overwriting every field, including
        // _id, from the same column positions as the constructor form; the two forms must stay in
        // step.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setSId(cursor.getLong(offset + 2));
        entity.setPageInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setSize(cursor.getInt(offset + 8));
        entity.setAlbum_type(cursor.getInt(offset + 9));
        entity.setAnnouncer_type(cursor.getInt(offset + 10));
        entity.setCreated_at(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdated_at(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResource_id(cursor.getInt(offset + 13));
        entity.setIssue_id(cursor.getInt(offset + 14));
        entity.setResource_type(cursor.getInt(offset + 15));
        entity.setArticle_id(cursor.getInt(offset + 16));
        entity.setIssue_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setResource_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAlbum_id(cursor.getInt(offset + 19));
        entity.setCover(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFriendly_time(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSource_type(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSource_title(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOrg_name(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayerBookanVoiceModel entity, long rowId) {
        // Stores the row id that SQLite assigned into the entity and returns it as the key. For
        // example, inserting an entity with a null _id into a table whose largest id is 41
        // normally yields 42, which then becomes entity._id.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and returns null for a NULL value rather than
        // relying on what getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerBookanVoiceModel entity) {
        // Does the same binding as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement. Both must bind the same values to the same positions, or writes would
        // differ depending on which statement type AbstractDao hands in.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSId());
 
        String pageInfo = entity.getPageInfo();
        if (pageInfo != null) {
            stmt.bindString(4, pageInfo);
        }
        stmt.bindLong(5, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(7, file);
        }
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getAlbum_type());
        stmt.bindLong(11, entity.getAnnouncer_type());
 
        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(12, created_at);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(13, updated_at);
        }
        stmt.bindLong(14, entity.getResource_id());
        stmt.bindLong(15, entity.getIssue_id());
        stmt.bindLong(16, entity.getResource_type());
        stmt.bindLong(17, entity.getArticle_id());
 
        String issue_name = entity.getIssue_name();
        if (issue_name != null) {
            stmt.bindString(18, issue_name);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(19, resource_name);
        }
        stmt.bindLong(20, entity.getAlbum_id());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(21, cover);
        }
 
        String friendly_time = entity.getFriendly_time();
        if (friendly_time != null) {
            stmt.bindString(22, friendly_time);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(23, source_type);
        }
 
        String source_title = entity.getSource_title();
        if (source_title != null) {
            stmt.bindString(24, source_title);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(25, org_name);
        }
    }
    /**
     * Column descriptors used for building queries; each Property gives the ordinal, the Java
     * type, the field name, whether it is the primary key and the column name. Only _id is marked
     * as the primary key, and the ordinals must match the column positions used by createTable,
     * bindValues and readEntity.
     */
    public static class Properties{
        public final static Property _id        = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId     = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property SId        = new Property(2, long.class, "sId", false, "S_ID");
        public final static Property PageInfo   = new Property(3, String.class, "pageInfo", false, "PAGE_INFO");
        /**
         * Id is the model's own id field in column ID, separate from the _id row key.
         */
        public final static Property Id         = new Property(4, int.class, "id", false, "ID");
        public final static Property Title      = new Property(5, String.class, "title", false, "TITLE");
        public final static Property File       = new Property(6, String.class, "file", false, "FILE");
        public final static Property Duration   = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property Size       = new Property(8, int.class, "size", false, "SIZE");
        public final static Property Album_type = new Property(9, int.class, "album_type", false, "ALBUM_TYPE");
        public final static Property Announcer_type = new Property(10, int.class, "announcer_type", false, "ANNOUNCER_TYPE");
        public final static Property Created_at = new Property(11, String.class, "created_at", false, "CREATED_AT");
        public final static Property Updated_at = new Property(12, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Resource_id = new Property(13, int.class, "resource_id", false, "RESOURCE_ID");
        public final static Property Issue_id   = new Property(14, int.class, "issue_id", false, "ISSUE_ID");
        public final static Property Resource_type = new Property(15, int.class, "resource_type", false, "RESOURCE_TYPE");
        public final static Property Article_id = new Property(16, int.class, "article_id", false, "ARTICLE_ID");
        public final static Property Issue_name = new Property(17, String.class, "issue_name", false, "ISSUE_NAME");
        public final static Property Resource_name = new Property(18, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static Property Album_id   = new Property(19, int.class, "album_id", false, "ALBUM_ID");
        public final static Property Cover      = new Property(20, String.class, "cover", false, "COVER");
        public final static Property Friendly_time = new Property(21, String.class, "friendly_time", false, "FRIENDLY_TIME");
        public final static Property Source_type = new Property(22, String.class, "source_type", false, "SOURCE_TYPE");
        public final static Property Source_title = new Property(23, String.class, "source_title", false, "SOURCE_TITLE");
        public final static Property Org_name   = new Property(24, String.class, "org_name", false, "ORG_NAME");
    }

}
