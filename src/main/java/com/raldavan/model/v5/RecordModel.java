/*
 * Describes one reading or listening position to record. Each of the four constructors fills a
 * different subset of fields and leaves the rest null, and numbers are kept as Strings via
 * String.valueOf. writeToParcel and the Parcel constructor share one field order.
 */
package com.raldavan.model.v5;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordModel implements Parcelable {

    private String readType;    //阅读类型
    private String articleId;    //阅读的文章
    private String chapterId;   //听书的章节
    private String sentenceId;  //听书的章节中的某句
    private Integer time;         //阅读时间
    private String page;         //阅读的页码

    /**
     * 听书
     */
    private String duration;
    private String audioId;

    /**
     * Page form: for example, readType 2 and page 15 are stored as "2" and "15", and getPage later
     * parses "15" back to 15.
     */
    public RecordModel(int readType, int page) {
        this.readType = String.valueOf(readType);
        this.page = String.valueOf(page);
    }

    /**
     * 章节
     */
    public RecordModel(int readType, String chapterId, String sentenceId) {
        this.readType = String.valueOf(readType);
        this.chapterId = chapterId;
        this.sentenceId = sentenceId;
    }

    /**
     * 文章
     */
    public RecordModel(int readType, String articleId) {
        this.readType = String.valueOf(readType);
        this.articleId = articleId;
    }

    /**
     * Audio form: only audioId and duration are set, so readType stays null; a duration of 90000
     * is stored as "90000".
     */
    public RecordModel(String audioId, long duration) {
        this.audioId = audioId;
        this.duration = String.valueOf(duration);
    }

    public String getReadType() {
        return readType;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public Integer getTime() {
        return time;
    }

    /**
     * Returns 0 when page is null or is not a decimal integer, because Integer.parseInt throws
     * NumberFormatException in both cases and the catch keeps the default. The article, chapter
     * and audio forms therefore report page 0.
     */
    public int getPage() {
        int page = 0;
        try {
            page = Integer.parseInt(this.page);
        } catch (NumberFormatException e) {
        }
        return page;
    }

    public String getDuration() {
        return duration;
    }

    public String getAudioId() {
        return audioId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // time is a nullable Integer, so a marker byte of 0 or 1 comes first and the int is
        // written only when the marker is 1.
        if (time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.time);
        }
        dest.writeString(this.readType);
        dest.writeString(this.audioId);
        dest.writeString(this.page);
        dest.writeString(this.articleId);
        dest.writeString(this.chapterId);
        dest.writeString(this.sentenceId);
        dest.writeString(this.duration);
    }

    protected RecordModel(Parcel in) {
        // The order must match writeToParcel: the marker and optional time come first, then the
        // seven strings in the same sequence.
        if (in.readByte() == 0) {
            this.time = null;
        } else {
            this.time = in.readInt();
        }
        this.readType = in.readString();
        this.audioId = in.readString();
        this.page = in.readString();
        this.articleId = in.readString();
        this.chapterId = in.readString();
        this.sentenceId = in.readString();
        this.duration = in.readString();
    }

    public static final Parcelable.Creator<RecordModel> CREATOR = new Parcelable.Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel source) {
            return new RecordModel(source);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };
}
