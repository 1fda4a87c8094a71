/*
 * Pairs an issue id with a page number and passes them between Android components through a
 * Parcel. The Parcel constructor reads the String and then the int, in the same order
 * writeToParcel writes them.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadPositionRecord implements Parcelable {

    /**
     * Public, so callers can set these directly as well as through the setters. The unset defaults
     * are null and 0.
     */
    public String issueid;
    public int page;

    public ReadPositionRecord() {
    }


    /**
     * Order must match writeToParcel: first the string, then the int.
     */
    protected ReadPositionRecord(Parcel in) {
        issueid = in.readString();
        page = in.readInt();
    }

    public static final Creator<ReadPositionRecord> CREATOR = new Creator<ReadPositionRecord>() {
        @Override
        public ReadPositionRecord createFromParcel(Parcel in) {
            return new ReadPositionRecord(in);
        }

        @Override
        public ReadPositionRecord[] newArray(int size) {
            return new ReadPositionRecord[size];
        }
    };

    public String getIssueid() {
        return issueid;
    }

    public int getPage() {
        return page;
    }

    public void setIssueid(String issueid) {
        this.issueid = issueid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a read at the same position in the Parcel constructor.
        dest.writeString(this.issueid);
        dest.writeInt(this.page);

    }
}
