/*
 * Carries the details of one magazine issue (ids and names, counts, two prices, several path and
 * text values, and ordering numbers) as plain fields with getters and setters, and lets Android
 * pass it between components as a Parcel. writeToParcel and the Parcel constructor move the
 * fifteen fields in one fixed order, and CREATOR is the entry point Android uses to rebuild an
 * instance from that stream. The no-argument constructor leaves every int at 0 and every String at
 * null until the setters run.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IssueInfoModel implements Parcelable  {

    private int magazineid;
    private String magazinename;
    private int type;
    private int issueid;
    private String issuename;
    private int count;
    private int start;
    private int price0;
    private int price1;
    private String guid;
    private String path;
    private String html;
    private String jpath;
    private int toll;
    private int sort;


    public int getCount() {
        return count;
    }

    public String getGuid() {
        return guid;
    }

    public String getHtml() {
        return html;
    }

    public int getIssueid() {
        return issueid;
    }

    public String getIssuename() {
        return issuename;
    }

    public String getJpath() {
        return jpath;
    }

    public int getMagazineid() {
        return magazineid;
    }

    public String getMagazinename() {
        return magazinename;
    }

    public String getPath() {
        return path;
    }

    public int getPrice0() {
        return price0;
    }

    public int getPrice1() {
        return price1;
    }

    public int getSort() {
        return sort;
    }

    public int getStart() {
        return start;
    }

    public int getToll() {
        return toll;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIssueid(int issueid) {
        this.issueid = issueid;
    }

    public void setIssuename(String issuename) {
        this.issuename = issuename;
    }

    public void setJpath(String jpath) {
        this.jpath = jpath;
    }

    public void setMagazineid(int magazineid) {
        this.magazineid = magazineid;
    }

    public void setMagazinename(String magazinename) {
        this.magazinename = magazinename;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrice0(int price0) {
        this.price0 = price0;
    }

    public void setPrice1(int price1) {
        this.price1 = price1;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setToll(int toll) {
        this.toll = toll;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Android looks this static field up by name when it unparcels the class; createFromParcel
     * hands the stream to the protected constructor, and newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<IssueInfoModel> CREATOR = new Creator<IssueInfoModel>() {
        @Override
        public IssueInfoModel createFromParcel(Parcel in) {
            return new IssueInfoModel(in);
        }

        @Override
        public IssueInfoModel[] newArray(int size) {
            return new IssueInfoModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, only values in sequence, so this order must stay identical
     * to the reads in the Parcel constructor. For example, adding one writeInt after type without
     * a matching read would make the reader load that value into issueid and shift every later
     * field by one slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.magazineid);
        dest.writeString(this.magazinename);
        dest.writeInt(this.type);
        dest.writeInt(this.issueid);
        dest.writeString(this.issuename);
        dest.writeInt(this.count);
        dest.writeInt(this.start);
        dest.writeInt(this.price0);
        dest.writeInt(this.price1);
        dest.writeString(this.guid);
        dest.writeString(this.path);
        dest.writeString(this.html);
        dest.writeString(this.jpath);
        dest.writeInt(this.toll);
        dest.writeInt(this.sort);
    }

    public IssueInfoModel() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a String written as null comes back as
     * null.
     */
    protected IssueInfoModel(Parcel in) {
        this.magazineid = in.readInt();
        this.magazinename = in.readString();
        this.type = in.readInt();
        this.issueid = in.readInt();
        this.issuename = in.readString();
        this.count = in.readInt();
        this.start = in.readInt();
        this.price0 = in.readInt();
        this.price1 = in.readInt();
        this.guid = in.readString();
        this.path = in.readString();
        this.html = in.readString();
        this.jpath = in.readString();
        this.toll = in.readInt();
        this.sort = in.readInt();
    }
}
