/*
 * Pairs an IssueInfo with an int progress value and parcels both: the issue through
 * writeParcelable, and the progress as a plain int written and read right after it.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 用来查看下载进度
 */
public class PaperModelDownload implements Parcelable {

    private IssueInfo issueInfo;
    private int progress;

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public int getProgress() {
        return progress;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    public static final Creator<PaperModelDownload> CREATOR = new Creator<PaperModelDownload>() {
        @Override
        public PaperModelDownload createFromParcel(Parcel in) {
            return new PaperModelDownload(in);
        }

        @Override
        public PaperModelDownload[] newArray(int size) {
            return new PaperModelDownload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters, because the constructor reads the IssueInfo first and then progress; a
        // null issueInfo is written as a null marker and comes back as null.
        dest.writeParcelable(this.issueInfo, flags);
        dest.writeInt(this.progress);
    }

    public PaperModelDownload() {
    }

    protected PaperModelDownload(Parcel in) {
        // The IssueInfo class loader resolves the class name that writeParcelable stored.
        this.issueInfo = in.readParcelable(IssueInfo.class.getClassLoader());
        this.progress = in.readInt();
    }
}
