/*
 * Carries an organization user id and a token, and can pass through an Android Parcel as two
 * values written and read in a fixed order.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckPhoneModel implements Parcelable {
    /**
     * The no-argument constructor leaves this at -1, so -1 means the setter was never called and
     * no parcel supplied a value.
     */
    private int organizationUserId = -1;
    private String token;

    public int getOrganizationUserId() {
        return organizationUserId;
    }

    public String getToken() {
        return token;
    }

    public void setOrganizationUserId(int organizationUserId) {
        this.organizationUserId = organizationUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CheckPhoneModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.organizationUserId);
        dest.writeString(this.token);
    }

    /**
     * Reads the int and then the string, matching the order in writeToParcel; swapping either
     * side's order would put the wrong bytes in each field.
     */
    protected CheckPhoneModel(Parcel in) {
        this.organizationUserId = in.readInt();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<CheckPhoneModel> CREATOR = new Parcelable.Creator<CheckPhoneModel>() {
        @Override
        public CheckPhoneModel createFromParcel(Parcel source) {
            return new CheckPhoneModel(source);
        }

        @Override
        public CheckPhoneModel[] newArray(int size) {
            return new CheckPhoneModel[size];
        }
    };
}
