/*
 * Bundles the objects for one signed-in instance: instance info, organization info, user info,
 * org-user info, a token, a password type and a record token. It can pass through a Parcel, with
 * each nested model written by writeParcelable and read back with its own class loader.
 * recordToken has no setter, so only the Parcel constructor can fill it.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

public class InstanceModel implements Parcelable {
    /**
     * The nested models are each Parcelable, so the whole bundle can pass through a Parcel in one
     * write.
     */
    private InstanceInfoModel instanceInfo;
    private OrgInfoModel orgInfo;
    private UserInfoModel userInfo;
    private String token;
    /**
     * A plain int with no shown constants; it travels through the Parcel as an int.
     */
    private int passwordType;
    private OrgUserInfoModel orgUserInfo;
    /**
     * 登录记录表Token
     */
    private String recordToken;

    public InstanceInfoModel getInstanceInfo() {
        return instanceInfo;
    }

    public OrgInfoModel getOrgInfo() {
        return orgInfo;
    }

    public OrgUserInfoModel getOrgUserInfo() {
        return orgUserInfo;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public String getRecordToken() {
        return recordToken;
    }

    public String getToken() {
        return token;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setInstanceInfo(InstanceInfoModel instanceInfo) {
        this.instanceInfo = instanceInfo;
    }

    public void setOrgInfo(OrgInfoModel orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setOrgUserInfo(OrgUserInfoModel orgUserInfo) {
        this.orgUserInfo = orgUserInfo;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public InstanceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is fixed: three models, token, password type, org-user model, record token.
     * The Parcel constructor reads in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, so a null model travels as null
        // and readParcelable returns null for it.
        dest.writeParcelable(this.instanceInfo, flags);
        dest.writeParcelable(this.orgInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.token);
        dest.writeInt(this.passwordType);
        dest.writeParcelable(this.orgUserInfo, flags);
        dest.writeString(this.recordToken);
    }

    /**
     * Reads nested models with the class loader of their own type, so readParcelable can find and
     * build the right class.
     */
    protected InstanceModel(Parcel in) {
        this.instanceInfo = in.readParcelable(InstanceInfoModel.class.getClassLoader());
        this.orgInfo = in.readParcelable(OrgInfoModel.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.token = in.readString();
        this.passwordType = in.readInt();
        this.orgUserInfo = in.readParcelable(OrgUserInfoModel.class.getClassLoader());
        this.recordToken = in.readString();
    }

    /**
     * createFromParcel forwards to the protected Parcel constructor, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<InstanceModel> CREATOR = new Parcelable.Creator<InstanceModel>() {
        @Override
        public InstanceModel createFromParcel(Parcel source) {
            return new InstanceModel(source);
        }

        @Override
        public InstanceModel[] newArray(int size) {
            return new InstanceModel[size];
        }
    };
}
