/*
 * Holds the details of one downloaded audio record, so it can be stored by
 * DownloadBookanVoiceModelDao and passed between Android components as a Parcelable.
 * DownloadBookanVoiceModelDao's readEntity builds instances through the full constructor, passing
 * column values in table order. writeToParcel and the Parcel constructor must handle the fields in
 * the same sequence, because a Parcel carries values only and no field names. _id is the only
 * nullable number. Every other numeric field is a primitive int that stays 0 until it is set.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadBookanVoiceModel implements Parcelable {
    /**
     * Nullable database key, where null means the record has not been inserted yet. The DAO's
     * hasKey tests it, and updateKeyAfterInsert fills it with the new row id.
     */
    private Long _id;

    /**
     * No range is enforced here: whatever int is set is written unchanged to the parcel and to the
     * DOWNLOAD_PROGRESS column.
     */
    protected int downloadProgress;
    private int id;
    private String title;
    private String file;
    private int duration;
    private int size;
    private int album_type;
    private int announcer_type;
    private String created_at;
    private String updated_at;
    private int resource_id;
    private int issue_id;
    private int resource_type;
    private int article_id;
    private String issue_name;
    private String resource_name;
    private int album_id;
    private String cover;// 封面

    private String friendly_time;// 发布时间
    private String source_type;
    private String org_name;// 机构名
    private String source_title;


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getAlbum_type() {
        return album_type;
    }

    public void setAlbum_type(int album_type) {
        this.album_type = album_type;
    }

    public int getAnnouncer_type() {
        return announcer_type;
    }

    public void setAnnouncer_type(int announcer_type) {
        this.announcer_type = announcer_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public int getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(int issue_id) {
        this.issue_id = issue_id;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getIssue_name() {
        return issue_name;
    }

    public void setIssue_name(String issue_name) {
        this.issue_name = issue_name;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFriendly_time() {
        return friendly_time;
    }

    public void setFriendly_time(String friendly_time) {
        this.friendly_time = friendly_time;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }


    /**
     * The last two parameters come in the order source_title, then org_name, which differs from
     * the field declarations. That order matches DAO columns 21 and 22 and the parcel order, so
     * the DAO's readEntity passes them this way. Swapping two String arguments here would still
     * compile but would store each value in the other field.
     */
    public DownloadBookanVoiceModel(Long _id, int downloadProgress, int id, String title, String file, int duration, int size, int album_type, int announcer_type, String created_at, String updated_at, int resource_id, int issue_id, int resource_type, int article_id, String issue_name, String resource_name, int album_id, String cover, String friendly_time, String source_type, String source_title, String org_name) {
        this._id = _id;
        this.downloadProgress = downloadProgress;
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
     * Leaves _id null, every int at 0 and every String null, so callers fill the fields through
     * the setters.
     */
    public DownloadBookanVoiceModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the parcel needs no special
        // content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte comes before _id because writeLong cannot carry null. For example, a null
        // _id writes a single byte 0, and _id 42 writes byte 1 followed by the long 42. The Parcel
        // constructor relies on this exact layout.
        if (this._id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this._id);
        }
        // From here each field is written in a fixed order that the Parcel constructor reads back
        // one-for-one. Any new field must be added at the same position in both methods, or every
        // value after it would be read into the wrong field.
        dest.writeInt(this.downloadProgress);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.file);
        dest.writeInt(this.duration);
        dest.writeInt(this.size);
        dest.writeInt(this.album_type);
        dest.writeInt(this.announcer_type);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeInt(this.resource_id);
        dest.writeInt(this.issue_id);
        dest.writeInt(this.resource_type);
        dest.writeInt(this.article_id);
        dest.writeString(this.issue_name);
        dest.writeString(this.resource_name);
        dest.writeInt(this.album_id);
        dest.writeString(this.cover);
        dest.writeString(this.friendly_time);
        dest.writeString(this.source_type);
        // org_name is written after source_title, the same order the constructor and the database
        // columns use.
        dest.writeString(this.source_title);
        dest.writeString(this.org_name);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them,
     * starting with the presence byte for _id.
     */
    protected DownloadBookanVoiceModel(Parcel in) {
        // A 0 marker means no long follows, so nothing further is read for _id. Reading a long
        // here would shift every later value by eight bytes.
        if (in.readByte() == 0) {
            this._id = null;
        } else {
            this._id = in.readLong();
        }
        this.downloadProgress = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.file = in.readString();
        this.duration = in.readInt();
        this.size = in.readInt();
        this.album_type = in.readInt();
        this.announcer_type = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.resource_id = in.readInt();
        this.issue_id = in.readInt();
        this.resource_type = in.readInt();
        this.article_id = in.readInt();
        this.issue_name = in.readString();
        this.resource_name = in.readString();
        this.album_id = in.readInt();
        this.cover = in.readString();
        this.friendly_time = in.readString();
        this.source_type = in.readString();
        this.source_title = in.readString();
        this.org_name = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of null
     * slots of the requested size.
     */
    public static final Creator<DownloadBookanVoiceModel> CREATOR = new Creator<DownloadBookanVoiceModel>() {
        @Override
        public DownloadBookanVoiceModel createFromParcel(Parcel source) {
            return new DownloadBookanVoiceModel(source);
        }

        @Override
        public DownloadBookanVoiceModel[] newArray(int size) {
            return new DownloadBookanVoiceModel[size];
        }
    };
}
