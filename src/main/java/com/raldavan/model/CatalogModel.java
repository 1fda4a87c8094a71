/*
 * Wraps a list of CatalogItemModel entries so a whole table of contents can pass through a Parcel
 * as one typed list.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CatalogModel implements Parcelable {
    public static final Creator<CatalogModel> CREATOR = new Creator<CatalogModel>() {
        @Override
        public CatalogModel createFromParcel(Parcel in) {
            return new CatalogModel(in);
        }

        @Override
        public CatalogModel[] newArray(int size) {
            return new CatalogModel[size];
        }
    };
    /**
     * Stays null when the no-arg constructor is used, until a caller assigns it; the Parcel
     * constructor always supplies a list.
     */
    public List<CatalogItemModel> data = null;

    @Override
    public int describeContents() {
        return 0;
    }

    public CatalogModel() {

    }

    @Override
    public String toString() {
        return CatalogModel.class.getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    /**
     * Fills a fresh list through CatalogItemModel.CREATOR, so the element type must match what
     * writeTypedList wrote.
     */
    public CatalogModel(Parcel in){
        data = new ArrayList<>();
        in.readTypedList(data, CatalogItemModel.CREATOR);
    }
}
