/*
 * Holds counts and ids for an organization user, including a user limit, a user count and an
 * activation value, and can pass through a Parcel. The object has no rules between these numbers:
 * userNum is not checked against userNumLimit here. writeToParcel and the Parcel constructor
 * handle the six fields in matching order.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgUserInfoModel implements Parcelable {
    /**
     * Field order here is also the Parcel order: userNumLimit, activateUser, organizationUserName,
     * organizationUserId, organizationId, userNum.
     */
    private int userNumLimit;
    private int activateUser;
    private String organizationUserName;
    private int organizationUserId;
    private int organizationId;
    private int userNum;

    public int getActivateUser() {
        return activateUser;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public int getOrganizationUserId() {
        return organizationUserId;
    }

    public String getOrganizationUserName() {
        return organizationUserName;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getUserNumLimit() {
        return userNumLimit;
    }

    public void setActivateUser(int activateUser) {
        this.activateUser = activateUser;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationUserId(int organizationUserId) {
        this.organizationUserId = organizationUserId;
    }

    public void setOrganizationUserName(String organizationUserName) {
        this.organizationUserName = organizationUserName;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setUserNumLimit(int userNumLimit) {
        this.userNumLimit = userNumLimit;
    }

    public OrgUserInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five ints and one string; the string sits third, so the reader must call readString
     * at exactly that step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userNumLimit);
        dest.writeInt(this.activateUser);
        dest.writeString(this.organizationUserName);
        dest.writeInt(this.organizationUserId);
        dest.writeInt(this.organizationId);
        dest.writeInt(this.userNum);
    }

    /**
     * Reads in the same order as writeToParcel; reading userNum before organizationId, for
     * example, would swap their values.
     */
    protected OrgUserInfoModel(Parcel in) {
        this.userNumLimit = in.readInt();
        this.activateUser = in.readInt();
        this.organizationUserName = in.readString();
        this.organizationUserId = in.readInt();
        this.organizationId = in.readInt();
        this.userNum = in.readInt();
    }

    /**
     * Android uses createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the requested size.
     */
    public static final Parcelable.Creator<OrgUserInfoModel> CREATOR = new Parcelable.Creator<OrgUserInfoModel>() {
        @Override
        public OrgUserInfoModel createFromParcel(Parcel source) {
            return new OrgUserInfoModel(source);
        }

        @Override
        public OrgUserInfoModel[] newArray(int size) {
            return new OrgUserInfoModel[size];
        }
    };
}
