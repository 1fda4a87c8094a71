/*
 * Holds one stored audio item as a plain mutable record, with one field per column of the
 * PLAYER_BOOKAN_VOICE_MODEL table. PlayerBookanVoiceModelDao builds instances from query rows
 * through the full constructor, or fills existing ones through the setters. It reads the getters
 * back when binding insert or update statements. No method checks or converts a value, so whatever
 * a caller sets is exactly what gets stored.
 */
package com.raldavan.model.voice;

/**
 * 播放器中的书听
 */
public class PlayerBookanVoiceModel {
    /**
     * The only protected field; like the others, the DAO binds and reads it as the PAGE_INFO
     * column, and a null value is stored as SQL NULL.
     */
    protected String          pageInfo;
    /**
     * Row key, boxed so it can be null; null means the row has not been inserted yet, so the DAO
     * leaves the key unbound, lets the database assign one and then writes it back through set_id.
     */
    private   Long            _id;
    /**
     * Primitive numeric fields map to NOT NULL columns, so they can never be null and hold 0 when
     * unset; the String fields below may be null.
     */
    private   long            userId;// USER_ID
    private   long            sId;// S_ID
    private   int             id;// ID
    private   String          title;// TITLE
    private   String          file;// FILE
    private   int             duration;// DURATION
    private   int             size;// SIZE
    private   int             album_type;// ALBUM_TYPE
    private   int             announcer_type;// ANNOUNCER_TYPE
    private   String          created_at;// CREATED_AT
    private   String          updated_at;// UPDATED_AT
    private   int             resource_id;// RESOURCE_ID
    private   int             issue_id;// ISSUE_ID
    private   int             resource_type;// RESOURCE_TYPE
    private   int             article_id;// ARTICLE_ID
    private   String          issue_name;// ISSUE_NAME
    private   String          resource_name;// RESOURCE_NAME
    private   int             album_id;// ALBUM_ID
    private   String          cover;// COVER
    private   String          friendly_time;// FRIENDLY_TIME
    private   String          source_type;// SOURCE_TYPE
    private   String          source_title;// SOURCE_TITLE
    private   String          org_name;// ORG_NAME

    /**
     * Parameters follow the table's column order, which puts pageInfo fourth after sId rather than
     * first as the fields are declared. The DAO's row reader passes cursor columns 0 to 24 by
     * position, so reordering parameters here would silently swap values wherever neighbouring
     * parameters share a type.
     */
    public PlayerBookanVoiceModel(Long _id, long userId, long sId, String pageInfo, int id, String title, String file, int duration, int size, int album_type, int announcer_type, String created_at, String updated_at, int resource_id, int issue_id, int resource_type, int article_id, String issue_name, String resource_name, int album_id, String cover, String friendly_time, String source_type, String source_title, String org_name) {
        this._id = _id;
        this.userId = userId;
        this.sId = sId;
        this.pageInfo = pageInfo;
        this.id = id;
        this.title = title;
        this.file = file;
        this.duration = duration;
        this.size = size;
        this.album_type = album_type;
        this.announcer_type = announcer_type;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.resource_id = resource_id;
        this.issue_id = issue_id;
        this.resource_type = resource_type;
        this.article_id = article_id;
        this.issue_name = issue_name;
        this.resource_name = resource_name;
        this.album_id = album_id;
        this.cover = cover;
        this.friendly_time = friendly_time;
        this.source_type = source_type;
        this.source_title = source_title;
        this.org_name = org_name;
    }

    /**
     * Leaves every field at its Java default: 0 for the numeric primitives, and null for _id,
     * pageInfo and the strings, so an object built this way counts as not yet stored.
     */
    public PlayerBookanVoiceModel() {
    }

    public int getAlbum_id() {
        return this.album_id;
    }

    public int getAlbum_type() {
        return this.album_type;
    }

    public int getAnnouncer_type() {
        return this.announcer_type;
    }

    public int getArticle_id() {
        return this.article_id;
    }

    public String getCover() {
        return this.cover;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getFile() {
        return this.file;
    }

    public String getFriendly_time() {
        return this.friendly_time;
    }

    public int getId() {
        return this.id;
    }

    public int getIssue_id() {
        return this.issue_id;
    }

    public String getIssue_name() {
        return this.issue_name;
    }

    public String getOrg_name() {
        return this.org_name;
    }

    public String getPageInfo() {
        return this.pageInfo;
    }

    public int getResource_id() {
        return this.resource_id;
    }

    public String getResource_name() {
        return this.resource_name;
    }

    public int getResource_type() {
        return this.resource_type;
    }

    /**
     * The S_ID column's getter and setter keep the capitalised SId spelling, and the DAO calls
     * getSId and setSId by exactly these names.
     */
    public long getSId() {
        return this.sId;
    }

    public int getSize() {
        return this.size;
    }

    public String getSource_title() {
        return this.source_title;
    }

    public String getSource_type() {
        return this.source_type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public long getUserId() {
        return this.userId;
    }

    /**
     * Returns null until the row has been inserted or read back from the table; the DAO's hasKey
     * and getKey rely on this.
     */
    public Long get_id() {
        return this._id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_type(int album_type) {
        this.album_type = album_type;
    }

    public void setAnnouncer_type(int announcer_type) {
        this.announcer_type = announcer_type;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFriendly_time(String friendly_time) {
        this.friendly_time = friendly_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIssue_id(int issue_id) {
        this.issue_id = issue_id;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public void setSId(long sId) {
        this.sId = sId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Besides ordinary callers, the DAO calls this after an insert to store the new row id, and
     * when it refills an entity from a cursor.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }
}
