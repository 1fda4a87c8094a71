/*
 * Wraps a DownloadItemModel together with an int status. Only the item is parcelled, so after a
 * Parcel round trip status is always 0.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 下载模型
 */
public class DownloadModel implements Parcelable {
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel in) {
            return new DownloadModel(in);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
    /**
     * Not written by writeToParcel; it keeps its value only inside the process that set it.
     */
    public int status;
    public DownloadItemModel item;

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadItemModel getItem() {
        return item;
    }

    public void setItem(DownloadItemModel item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
    }

    public DownloadModel() {

    }

    /**
     * Rebuilds the nested item with DownloadItemModel's class loader, so the Parcel can locate
     * that class's CREATOR.
     */
    public DownloadModel(Parcel in) {
        item = in.readParcelable(DownloadItemModel.class.getClassLoader());
    }
}
