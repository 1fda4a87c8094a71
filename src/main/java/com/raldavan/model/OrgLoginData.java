/*
 * Bundles an InstanceInfo.InstanceInfoBean with a nested UserInfo record so that both travel
 * between Android components in one Parcel. UserInfo holds organisation user ids, a name,
 * user-count numbers and an activation flag. The outer writeToParcel writes each part with
 * writeParcelable, which records the concrete class before that part's own fields, and the Parcel
 * constructor reads the parts back in the same order using each class's loader. UserInfo parcels
 * its six fields itself, so the outer class relies only on both parts being Parcelable.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgLoginData implements Parcelable {

    private InstanceInfo.InstanceInfoBean instanceInfo;
    private UserInfo orgUserInfo;

    public InstanceInfo.InstanceInfoBean getInstanceInfo() {
        return instanceInfo;
    }

    public UserInfo getOrgUserInfo() {
        return orgUserInfo;
    }

    public void setInstanceInfo(InstanceInfo.InstanceInfoBean instanceInfo) {
        this.instanceInfo = instanceInfo;
    }

    public void setOrgUserInfo(UserInfo orgUserInfo) {
        this.orgUserInfo = orgUserInfo;
    }

    /**
     * Its parcel order is four ints, then the name String, then activateUser.
     */
    public static class UserInfo implements Parcelable {

        private int organizationUserId;
        private int organizationId;
        /**
         * Nothing here keeps userNum within userNumLimit.
         */
        private int userNumLimit;
        private int userNum;
        private String organizationUserName;
        private int activateUser;//下阅激活状态 1为已激活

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


        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.organizationUserId);
            dest.writeInt(this.organizationId);
            dest.writeInt(this.userNumLimit);
            dest.writeInt(this.userNum);
            dest.writeString(this.organizationUserName);
            dest.writeInt(this.activateUser);
        }

        public UserInfo() {
        }

        protected UserInfo(Parcel in) {
            this.organizationUserId = in.readInt();
            this.organizationId = in.readInt();
            this.userNumLimit = in.readInt();
            this.userNum = in.readInt();
            this.organizationUserName = in.readString();
            this.activateUser = in.readInt();
        }
    }


    public static final Creator<OrgLoginData> CREATOR = new Creator<OrgLoginData>() {
        @Override
        public OrgLoginData createFromParcel(Parcel in) {
            return new OrgLoginData(in);
        }

        @Override
        public OrgLoginData[] newArray(int size) {
            return new OrgLoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes a marker for null, so either part may be absent and then
        // comes back as null. The flags are passed on so that the nested parts see the same write
        // context.
        dest.writeParcelable(this.instanceInfo, flags);
        dest.writeParcelable(this.orgUserInfo, flags);
    }

    public OrgLoginData() {
    }

    /**
     * Passing each class's loader lets readParcelable resolve the class name that writeParcelable
     * stored; the reads follow the write order, with instanceInfo first.
     */
    protected OrgLoginData(Parcel in) {
        this.instanceInfo = in.readParcelable(InstanceInfo.InstanceInfoBean.class.getClassLoader());
        this.orgUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }
}
