/*
 * A named setting with a checked flag and an int type that travels through an Android Parcel.
 * Equality and hashing use only name and type, so a checked and an unchecked copy of the same
 * setting count as equal.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingModel implements Parcelable {
    private String name;
    /**
     * Parceled as one byte, with 1 for true and 0 for false. The reader treats any nonzero byte as
     * true.
     */
    private boolean isCheck;
    private int type;


    public SettingModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Parcel here is written without a boolean write, so the flag goes out as a byte that the
        // constructor turns back with a nonzero check.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    /**
     * Reads name, flag byte and type in the same order writeToParcel writes them.
     */
    protected SettingModel(Parcel in) {
        this.name = in.readString();
        this.isCheck = in.readByte() != 0;
        this.type = in.readInt();
    }

    public static final Creator<SettingModel> CREATOR = new Creator<SettingModel>() {
        @Override
        public SettingModel createFromParcel(Parcel source) {
            return new SettingModel(source);
        }

        @Override
        public SettingModel[] newArray(int size) {
            return new SettingModel[size];
        }
    };

    /**
     * Ignores isCheck, so toggling a setting does not change whether it matches another one, for
     * example in a list lookup. A null name equals only another null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingModel that = (SettingModel) o;

        if (type != that.type) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    /**
     * Uses the same two fields as equals, so equal objects hash the same. For example, name "A"
     * and type 2 give 65 * 31 + 2 = 2017. A null name contributes 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }
}
