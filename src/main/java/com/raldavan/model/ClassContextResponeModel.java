/*
 * Wraps a list of IssueInfoModel entries and parcels it as one typed list. Unlike CatalogModel,
 * both constructors create a list, so data starts out non-null.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassContextResponeModel implements Parcelable {
    public static final Creator<ClassContextResponeModel> CREATOR = new Creator<ClassContextResponeModel>() {
        @Override
        public ClassContextResponeModel createFromParcel(Parcel in) {
            return new ClassContextResponeModel(in);
        }

        @Override
        public ClassContextResponeModel[] newArray(int size) {
            return new ClassContextResponeModel[size];
        }
    };
    public List<IssueInfoModel> data;

    @Override
    public int describeContents() {
        return 0;
    }

    public ClassContextResponeModel() {
        // Starts with an empty list so that callers can add entries without checking for null
        // first.
        data = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Returns only the class name and never the list contents.
        return ClassContextResponeModel.class.getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    /**
     * Reads the list with IssueInfoModel.CREATOR, matching the element type that writeTypedList
     * wrote.
     */
    public ClassContextResponeModel(Parcel in){
        data = new ArrayList<>();
        in.readTypedList(data, IssueInfoModel.CREATOR);
    }
}
