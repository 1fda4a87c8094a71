/*
 * Represents one shelf entry backed either by a download record or by an issue alone. isDownRes
 * tells the two apart by whether downloadItemModel is set, and getIssueInfo prefers the directly
 * set issueInfo, falling back to the issue carried by the download record.
 */
package com.raldavan.model.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;

public class ShelfResModel implements Parcelable {

    public IssueInfo issueInfo;
    public DownloadItemModel downloadItemModel;

    public boolean isDownRes() {
        return downloadItemModel != null;
    }

    public DownloadItemModel getDownloadItemModel() {
        return downloadItemModel;
    }

    public IssueInfo getIssueInfo() {
        // Precondition: at least one of issueInfo or downloadItemModel must be non-null, because
        // when issueInfo is null this reads through downloadItemModel.
        return issueInfo == null ? downloadItemModel.getItem() : issueInfo;
    }

    public void setDownloadItemModel(DownloadItemModel downloadItemModel) {
        this.downloadItemModel = downloadItemModel;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes downloadItemModel before issueInfo, and the Parcel constructor reads them in that
        // same order, each with its own class loader; either one may be null.
        dest.writeParcelable(this.downloadItemModel, flags);
        dest.writeParcelable(this.issueInfo, flags);
    }

    public ShelfResModel() {
    }

    protected ShelfResModel(Parcel in) {
        this.downloadItemModel = in.readParcelable(DownloadItemModel.class.getClassLoader());
        this.issueInfo = in.readParcelable(IssueInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShelfResModel> CREATOR = new Parcelable.Creator<ShelfResModel>() {
        @Override
        public ShelfResModel createFromParcel(Parcel source) {
            return new ShelfResModel(source);
        }

        @Override
        public ShelfResModel[] newArray(int size) {
            return new ShelfResModel[size];
        }
    };
}
