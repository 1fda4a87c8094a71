/*
 * Pairs an IssueInfo with an int progress value and a readType string, and passes the three
 * through an Android Parcel in that order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图书下载实体类
 */
public class BookModelDownload implements Parcelable {

    private IssueInfo issueInfoModel;

    private int progress;

    private String readType;

    public IssueInfo getIssueInfoModel() {
        return issueInfoModel;
    }

    public int getProgress() {
        return progress;
    }

    public String getReadType() {
        return readType;
    }

    public void setIssueInfoModel(IssueInfo issueInfoModel) {
        this.issueInfoModel = issueInfoModel;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public BookModelDownload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The IssueInfo is written as a nested Parcelable with its class name. The constructor
        // reads it back with IssueInfo's class loader, and a null issueInfoModel comes back as
        // null.
        dest.writeParcelable(this.issueInfoModel, flags);
        dest.writeInt(this.progress);
        dest.writeString(this.readType);
    }

    /**
     * Order must stay issueInfoModel, progress, readType to match writeToParcel, because nothing
     * in the Parcel labels the values.
     */
    protected BookModelDownload(Parcel in) {
        this.issueInfoModel = in.readParcelable(IssueInfo.class.getClassLoader());
        this.progress = in.readInt();
        this.readType = in.readString();
    }

    public static final Creator<BookModelDownload> CREATOR = new Creator<BookModelDownload>() {
        @Override
        public BookModelDownload createFromParcel(Parcel source) {
            return new BookModelDownload(source);
        }

        @Override
        public BookModelDownload[] newArray(int size) {
            return new BookModelDownload[size];
        }
    };
}
