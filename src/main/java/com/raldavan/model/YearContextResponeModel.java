/*
 * Wraps a public list of IssueInfoModel and makes it Parcelable by writing the list as typed
 * entries.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YearContextResponeModel implements Parcelable {
    public List<IssueInfoModel> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list, and createTypedArrayList then returns
        // null, so a null list round-trips as null.
        dest.writeTypedList(this.data);
    }

    public YearContextResponeModel() {
    }

    protected YearContextResponeModel(Parcel in) {
        // Rebuilds each entry with IssueInfoModel.CREATOR, so each entry must be written in the
        // form that CREATOR reads back.
        this.data = in.createTypedArrayList(IssueInfoModel.CREATOR);
    }

    public static final Parcelable.Creator<YearContextResponeModel> CREATOR = new Parcelable.Creator<YearContextResponeModel>() {
        @Override
        public YearContextResponeModel createFromParcel(Parcel source) {
            return new YearContextResponeModel(source);
        }

        @Override
        public YearContextResponeModel[] newArray(int size) {
            return new YearContextResponeModel[size];
        }
    };
}
