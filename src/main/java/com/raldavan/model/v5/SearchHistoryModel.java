/*
 * Wraps a list of search-history strings so the whole list can be passed as one Parcelable.
 * writeStringList and createStringArrayList form a matched pair, and on the receiving side the
 * reader builds an ArrayList from the written strings.
 */
package com.raldavan.model.v5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchHistoryModel implements Parcelable {

    private List<String> v;

    /**
     * Stores the given list by reference, so later changes to it show through getV.
     */
    public SearchHistoryModel(List<String> v) {
        this.v = v;
    }

    public List<String> getV() {
        return v;
    }

    public void setV(List<String> v) {
        this.v = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.v);
    }

    protected SearchHistoryModel(Parcel in) {
        this.v = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchHistoryModel> CREATOR = new Parcelable.Creator<SearchHistoryModel>() {
        @Override
        public SearchHistoryModel createFromParcel(Parcel source) {
            return new SearchHistoryModel(source);
        }

        @Override
        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };
}
