/*
 * Pairs a Category with a depth level so a category tree can be shown as a flat list, and parcels
 * both together.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlatCategory implements Parcelable {
    public static final Creator<FlatCategory> CREATOR = new Creator<FlatCategory>() {
        @Override
        public FlatCategory createFromParcel(Parcel in) {
            return new FlatCategory(in);
        }

        @Override
        public FlatCategory[] newArray(int size) {
            return new FlatCategory[size];
        }
    };
    public int level;
    public Category category;

    public FlatCategory(int level, Category category) {
        this.level = level;
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeParcelable(this.category, flags);
    }

    /**
     * Reads level, then category with Category's class loader, in the order writeToParcel writes
     * them.
     */
    protected FlatCategory(Parcel in) {
        this.level = in.readInt();
        this.category = in.readParcelable(Category.class.getClassLoader());
    }
}
