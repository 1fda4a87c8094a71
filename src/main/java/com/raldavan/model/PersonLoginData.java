/*
 * Bundles an instance record, a user profile, a token, a numeric password type and a second user
 * record of type OrgLoginData.UserInfo, and flattens all of them into an Android Parcel and back.
 * The three nested objects are written with writeParcelable, so each must itself be Parcelable and
 * is rebuilt through its own CREATOR. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them. The nested UserInfo follows the same pattern for a flat set of
 * profile values.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonLoginData implements Parcelable {

    /**
     * Written as a nested Parcelable, so InstanceInfo.InstanceInfoBean must supply its own CREATOR
     * for the read in the Parcel constructor to succeed.
     */
    private InstanceInfo.InstanceInfoBean instanceInfo;

    private UserInfo userInfo;
    private String token;
    private OrgLoginData.UserInfo orgUserInfo;

    private int passwordType;

    /**
     * Reads instanceInfo, userInfo, token, passwordType, then orgUserInfo. This matches the write
     * order, not the field declaration order, so passwordType comes before orgUserInfo. Each
     * readParcelable gets the class loader of its expected type so the nested CREATOR can be
     * found. A null written by writeParcelable comes back as null here.
     */
    protected PersonLoginData(Parcel in) {
        this.instanceInfo = in.readParcelable(InstanceInfo.InstanceInfoBean.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.token = in.readString();
        this.passwordType = in.readInt();
        this.orgUserInfo = in.readParcelable(OrgLoginData.UserInfo.class.getClassLoader());
    }


    /**
     * Android finds this public static final field named CREATOR by reflection when it unparcels
     * the object. Renaming it or making it non-static breaks reading from a Parcel.
     */
    public static final Creator<PersonLoginData> CREATOR = new Creator<PersonLoginData>() {
        @Override
        public PersonLoginData createFromParcel(Parcel in) {
            return new PersonLoginData(in);
        }

        @Override
        public PersonLoginData[] newArray(int size) {
            // Returns an array of the given size in which every slot is null.
            return new PersonLoginData[size];
        }
    };

    /**
     * Leaves every reference null and passwordType at 0, so setters must fill the fields before a
     * getter returns anything useful.
     */
    public PersonLoginData() {
    }

    public void setInstanceInfo(InstanceInfo.InstanceInfoBean instanceInfo) {
        this.instanceInfo = instanceInfo;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public InstanceInfo.InstanceInfoBean getInstanceInfo() {
        return instanceInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public OrgLoginData.UserInfo getOrgUserInfo() {
        return orgUserInfo;
    }

    public void setOrgUserInfo(OrgLoginData.UserInfo orgUserInfo) {
        this.orgUserInfo = orgUserInfo;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.instanceInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.token);
        dest.writeInt(this.passwordType);
        dest.writeParcelable(this.orgUserInfo, flags);
    }

    /**
     * Flat profile record parceled value by value. Its only constructor takes a Parcel, so code
     * outside the package and its subclasses gets instances through CREATOR. userId, sex and
     * subscribeRecommend are ints; every other value is a String that may be null.
     */
    public static class UserInfo implements Parcelable {
        private int userId;
        private String userName;
        private String password;
        private String departId;
        private String departName;
        private String phone;
        private int sex;
        private String birthday;
        private String email;
        private String photo;

        private int subscribeRecommend;

        private String readDataRecommended;

        /**
         * Reads twelve values in the same order writeToParcel writes them. The int fields are at
         * positions 1, 7 and 11, and each String in between must stay in place.
         */
        protected UserInfo(Parcel in) {
            this.userId = in.readInt();
            this.userName = in.readString();
            this.password = in.readString();
            this.departId = in.readString();
            this.departName = in.readString();
            this.phone = in.readString();
            this.sex = in.readInt();
            this.birthday = in.readString();
            this.email = in.readString();
            this.photo = in.readString();

            this.subscribeRecommend = in.readInt();
            this.readDataRecommended = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.password);
            dest.writeString(this.departId);
            dest.writeString(this.departName);
            dest.writeString(this.phone);
            dest.writeInt(this.sex);
            dest.writeString(this.birthday);
            dest.writeString(this.email);
            dest.writeString(this.photo);

            dest.writeInt(this.subscribeRecommend);
            dest.writeString(this.readDataRecommended);
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDepartName() {
            return departName;
        }

        public String getEmail() {
            return email;
        }

        public String getDepartId() {
            return departId;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getReadDataRecommended() {
            return readDataRecommended;
        }

        public int getSex() {
            return sex;
        }

        public int getSubscribeRecommend() {
            return subscribeRecommend;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setReadDataRecommended(String readDataRecommended) {
            this.readDataRecommended = readDataRecommended;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSubscribeRecommend(int subscribeRecommend) {
            this.subscribeRecommend = subscribeRecommend;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Lets the outer class rebuild its userInfo field through readParcelable.
         */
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
    }

}
