/*
 * Describes an organization, covering its id, codes, name, slogan, contact details, address, two
 * int settings and an explanation. It can pass through a Parcel. writeToParcel and the Parcel
 * constructor list all eleven fields in the same order, with ints and strings in matching places.
 * Every field has a getter, and every field but explain has a setter.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgInfoModel implements Parcelable {
    private int orgId;
    private String oAId;
    private String name;
    private String orgCode;
    private String slogan;
    private String phone;
    private String contactMan;
    private String address;
    private int readRankController;
    private int activateUser;
    /**
     * Unlike the other fields, explain has no setter, so it only gets a value through the Parcel
     * constructor.
     */
    private String explain;

    public int getActivateUser() {
        return activateUser;
    }

    public String getAddress() {
        return address;
    }

    public String getContactMan() {
        return contactMan;
    }

    public String getExplain() {
        return explain;
    }

    public String getName() {
        return name;
    }

    public String getOAId() {
        return oAId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getPhone() {
        return phone;
    }

    public int getReadRankController() {
        return readRankController;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setActivateUser(int activateUser) {
        this.activateUser = activateUser;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setOAId(String OAId) {
        this.oAId = OAId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReadRankController(int readRankController) {
        this.readRankController = readRankController;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public OrgInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is orgId, oAId, name, orgCode, slogan, phone, contactMan, address,
     * readRankController, activateUser, explain; the Parcel constructor reads it in the same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orgId);
        dest.writeString(this.oAId);
        dest.writeString(this.name);
        dest.writeString(this.orgCode);
        dest.writeString(this.slogan);
        dest.writeString(this.phone);
        dest.writeString(this.contactMan);
        dest.writeString(this.address);
        dest.writeInt(this.readRankController);
        dest.writeInt(this.activateUser);
        dest.writeString(this.explain);
    }

    /**
     * Reads each field at the same position and type as writeToParcel wrote it, so inserting a new
     * field on one side only would shift every later field.
     */
    protected OrgInfoModel(Parcel in) {
        this.orgId = in.readInt();
        this.oAId = in.readString();
        this.name = in.readString();
        this.orgCode = in.readString();
        this.slogan = in.readString();
        this.phone = in.readString();
        this.contactMan = in.readString();
        this.address = in.readString();
        this.readRankController = in.readInt();
        this.activateUser = in.readInt();
        this.explain = in.readString();
    }

    /**
     * createFromParcel forwards to the protected constructor; newArray returns an array of nulls
     * of the given length.
     */
    public static final Parcelable.Creator<OrgInfoModel> CREATOR = new Parcelable.Creator<OrgInfoModel>() {
        @Override
        public OrgInfoModel createFromParcel(Parcel source) {
            return new OrgInfoModel(source);
        }

        @Override
        public OrgInfoModel[] newArray(int size) {
            return new OrgInfoModel[size];
        }
    };
}
