/*
 * Pairs a string right with an int value and can pass through a Parcel. InstanceInfoModel rebuilds
 * its list of these through CREATOR.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationListModel implements Parcelable {
    /**
     * right and value hold whatever the caller or parcel supplies; the class does not check or
     * limit either one.
     */
    private String right;
    private int value;

    public String getRight() {
        return right;
    }

    public int getValue() {
        return value;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public OperationListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string first and then the int; the Parcel constructor reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.right);
        dest.writeInt(this.value);
    }

    /**
     * Reads right and then value, matching writeToParcel, so both keep their values after a round
     * trip.
     */
    protected OperationListModel(Parcel in) {
        this.right = in.readString();
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<OperationListModel> CREATOR = new Parcelable.Creator<OperationListModel>() {
        @Override
        public OperationListModel createFromParcel(Parcel source) {
            return new OperationListModel(source);
        }

        @Override
        public OperationListModel[] newArray(int size) {
            return new OperationListModel[size];
        }
    };
}
