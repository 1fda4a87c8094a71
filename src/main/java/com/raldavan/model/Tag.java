/*
 * Parcelable tag value: writeToParcel writes the id and then the tag text. The protected Parcel
 * constructor reads them back in that same order, and CREATOR calls it when unparcelling.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A resource tag: id and display text.
 */
public class Tag implements Parcelable {
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
    private int id;
    private String tag;

    /**
     * The read order must match writeToParcel exactly, so a new field has to go at the same
     * position in both.
     */
    protected Tag(Parcel in) {
        this.id = in.readInt();
        this.tag = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.tag);
    }
}
