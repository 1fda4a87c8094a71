/*
 * Tracks one download: the IssueInfo being fetched, an int progress, the reader type and an OkGo
 * Progress object. Only item, progress and readType go through the Parcel, so okgoProgress is
 * always null after unparcelling. Two models are equal when they name the same issue, resource and
 * resource type and have the same reader type ignoring case, which lets a list match a fresh model
 * against a stored one.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lzy.okgo.model.Progress;

/*
 * 下载模型
 *
 */
public class DownloadItemModel implements Parcelable {
    public static final Creator<DownloadItemModel> CREATOR = new Creator<DownloadItemModel>() {
        @Override
        public DownloadItemModel createFromParcel(Parcel in) {
            return new DownloadItemModel(in);
        }

        @Override
        public DownloadItemModel[] newArray(int size) {
            return new DownloadItemModel[size];
        }
    };
    // 标识
    public IssueInfo item;
    // 下载当前进度
    public int progress;
    //当前下载的阅读类型
    public String readType = "";
    //okgo下载进度
    public Progress okgoProgress;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares issueId and resourceId with equals, resourceType with ==, and readType ignoring
        // case, so "EPUB" matches "epub". A null item or null readType on either side throws
        // inside the try, and the catch turns that into false.
        try {
            if (obj instanceof DownloadItemModel) {
                DownloadItemModel model = (DownloadItemModel) obj;
                return this.item.getIssueId().equals(model.item.getIssueId())
                        && this.item.getResourceId().equals(model.item.getResourceId())
                        && this.item.getResourceType() == model.item.getResourceType()
                        && this.readType.equalsIgnoreCase(model.getReadType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Any object that is not a DownloadItemModel falls back to Object.equals, which is
        // identity.
        return super.equals(obj);
    }

    public IssueInfo getItem() {
        return item;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Turns a null field into "", because the public field can still be assigned null directly.
     */
    public String getReadType() {
        return readType == null ? "" : readType;
    }

    public void setItem(IssueInfo item) {
        this.item = item;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Normalises null to "", so readType set through this method is never null.
     */
    public void setReadType(String readType) {
        if (readType == null) {
            this.readType = "";
        } else {
            this.readType = readType;
        }
    }

    /**
     * okgoProgress is not written, so it does not survive a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeInt(progress);
        dest.writeString(readType);
    }

    public DownloadItemModel() {

    }

    /**
     * Reads item, progress and readType in the order writeToParcel writes them.
     */
    protected DownloadItemModel(Parcel in) {
        item = in.readParcelable(IssueInfo.class.getClassLoader());
        progress = in.readInt();
        readType = in.readString();
    }
}
