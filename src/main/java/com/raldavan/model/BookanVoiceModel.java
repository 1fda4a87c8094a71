/*
 * Describes one audio item tied to a resource and issue, with an optional nested IssueInfo, and
 * travels between components as a Parcelable. It can be built either from a Parcel or with the
 * public no-arg constructor followed by setters. Equality and hashing use only the five int
 * identity fields, id, resourceType, resourceId, issueId and periods, so two instances that differ
 * only in name, text, file, duration or other fields count as the same item in sets and maps.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookanVoiceModel implements Parcelable {

    public static final Creator<BookanVoiceModel> CREATOR = new Creator<BookanVoiceModel>() {
        @Override
        public BookanVoiceModel createFromParcel(Parcel in) {
            return new BookanVoiceModel(in);
        }

        @Override
        public BookanVoiceModel[] newArray(int size) {
            return new BookanVoiceModel[size];
        }
    };

    private int id;
    private int resourceType;
    private int resourceId;
    private int issueId;
    private int periods;
    /**
     * Parcelled as a nested Parcelable, so it may be null; on reading it is rebuilt with
     * IssueInfo's class loader.
     */
    private IssueInfo issueInfo;
    private String name;
    private String intro;
    private String text;
    private String file;
    private int duration;
    private int size;
    /**
     * The only long field, so both parcel methods use writeLong and readLong for it; changing its
     * type changes the Parcel layout.
     */
    private long online;
    private int articleid;

    /**
     * Reads in the same order writeToParcel writes; any change to one must be matched in the
     * other.
     */
    protected BookanVoiceModel(Parcel in) {
        id = in.readInt();
        resourceType = in.readInt();
        resourceId = in.readInt();
        issueId = in.readInt();
        periods = in.readInt();
        // The class loader lets the Parcel locate IssueInfo's CREATOR when rebuilding the nested
        // object.
        issueInfo = in.readParcelable(IssueInfo.class.getClassLoader());
        name = in.readString();
        intro = in.readString();
        text = in.readString();
        file = in.readString();
        duration = in.readInt();
        size = in.readInt();
        online = in.readLong();
        articleid = in.readInt();
    }

    /**
     * Leaves every int field at 0 and every object field null until the setters fill them.
     */
    public BookanVoiceModel(){

    }

    /**
     * Compares only the five identity ints and returns false at the first one that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookanVoiceModel voiceModel = (BookanVoiceModel) o;

        if (id != voiceModel.id) return false;
        if (resourceType != voiceModel.resourceType) return false;
        if (resourceId != voiceModel.resourceId) return false;
        if (issueId != voiceModel.issueId) return false;
        return periods == voiceModel.periods;
    }

    /**
     * Combines the same five fields with the usual multiplier of 31, e.g. id 1, resourceType 2,
     * resourceId 3, issueId 4, periods 5 gives 1, 33, 1026, 31810, then 986115; int overflow wraps
     * silently, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + resourceType;
        result = 31 * result + resourceId;
        result = 31 * result + issueId;
        result = 31 * result + periods;
        return result;
    }

    public int getArticleid() {
        return articleid;
    }

    public int getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getIssueId() {
        return issueId;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public String getName() {
        return name;
    }

    public long getOnline() {
        return online;
    }

    public int getPeriods() {
        return periods;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested issueInfo between periods and name; this position must match the Parcel
     * constructor's read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(resourceType);
        dest.writeInt(resourceId);
        dest.writeInt(issueId);
        dest.writeInt(periods);
        dest.writeParcelable(issueInfo, flags);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(text);
        dest.writeString(file);
        dest.writeInt(duration);
        dest.writeInt(size);
        dest.writeLong(online);
        dest.writeInt(articleid);
    }
}
