/*
 * Holds one user's profile and recommendation settings as plain fields with getters and setters,
 * and lets the object cross Android component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor form a matched pair: they write and read the same thirteen values in the same
 * order, and CREATOR calls that constructor to rebuild an instance. A field added later must go
 * into both methods at the same position, or every value after it will be read as the wrong type.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModel implements Parcelable {

    private int userId;
    private String userName;
    private int departId;
    private String departName;
    private String phone;
    private int sex;
    private String email;
    private String birthday;
    private String photo;

    //用户个人标签阅读推荐推送
    private int subscribeRecommend;
    //用户数据阅读推荐推送
    private String readDataRecommended;
    //用户选择的标签id
    private List<Integer> tagIds;
    private int ckRecommend;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDepartId() {
        return departId;
    }

    public void setDepartId(int departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSubscribeRecommend() {
        return subscribeRecommend;
    }

    public void setSubscribeRecommend(int subscribeRecommend) {
        this.subscribeRecommend = subscribeRecommend;
    }

    public String getReadDataRecommended() {
        return readDataRecommended;
    }

    public void setReadDataRecommended(String readDataRecommended) {
        this.readDataRecommended = readDataRecommended;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public int getCkRecommend() {
        return ckRecommend;
    }

    public void setCkRecommend(int ckRecommend) {
        this.ckRecommend = ckRecommend;
    }

    /**
     * The empty constructor leaves every reference field null and every int field 0 until the
     * setters fill them.
     */
    public UserInfoModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that would need the
        // CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.departId);
        dest.writeString(this.departName);
        dest.writeString(this.phone);
        dest.writeInt(this.sex);
        dest.writeString(this.email);
        dest.writeString(this.birthday);
        dest.writeString(this.photo);
        dest.writeInt(this.subscribeRecommend);
        dest.writeString(this.readDataRecommended);
        // tagIds is written with writeList, which tags each element with its type, so the reader
        // passes Integer's class loader to decode them.
        dest.writeList(this.tagIds);
        dest.writeInt(this.ckRecommend);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Ints and Strings carry no names
     * in the parcel, so swapping a pair such as departId and departName would misread the rest of
     * the stream.
     */
    protected UserInfoModel(Parcel in) {
        this.userId = in.readInt();
        this.userName = in.readString();
        this.departId = in.readInt();
        this.departName = in.readString();
        this.phone = in.readString();
        this.sex = in.readInt();
        this.email = in.readString();
        this.birthday = in.readString();
        this.photo = in.readString();
        this.subscribeRecommend = in.readInt();
        this.readDataRecommended = in.readString();
        // A fresh list is created first because readList fills an existing list rather than
        // returning one, so tagIds is never null on an instance rebuilt from a parcel.
        this.tagIds = new ArrayList<Integer>();
        in.readList(this.tagIds, Integer.class.getClassLoader());
        this.ckRecommend = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild instances from a parcel and to size typed arrays;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<UserInfoModel> CREATOR = new Parcelable.Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
