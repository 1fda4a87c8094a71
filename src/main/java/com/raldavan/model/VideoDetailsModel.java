/*
 * Holds ten string fields of one item and makes them Parcelable. Every field is a String with a
 * plain getter and setter. All ten are written and read in one fixed order, so the writeToParcel
 * list and the Parcel constructor list must change together whenever a field is added, removed or
 * moved.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDetailsModel implements Parcelable {
    private String id;
    private String magazineid;
    private String name;
    private String read_des;
    private String down_des;
    private String size_des;
    private String addr_des;
    private String time_des;

    public String getAddr_des() {
        return addr_des;
    }

    public void setAddr_des(String addr_des) {
        this.addr_des = addr_des;
    }

    public String getDown_des() {
        return down_des;
    }

    public void setDown_des(String down_des) {
        this.down_des = down_des;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getDown_url_local() {
        return down_url_local;
    }

    public void setDown_url_local(String down_url_local) {
        this.down_url_local = down_url_local;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(String magazineid) {
        this.magazineid = magazineid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRead_des() {
        return read_des;
    }

    public void setRead_des(String read_des) {
        this.read_des = read_des;
    }

    public String getSize_des() {
        return size_des;
    }

    public void setSize_des(String size_des) {
        this.size_des = size_des;
    }

    public String getTime_des() {
        return time_des;
    }

    public void setTime_des(String time_des) {
        this.time_des = time_des;
    }

    /**
     * Declared after the accessors, yet ordinary fields like the rest; in the Parcel order they
     * come last, after time_des.
     */
    private String down_url;
    private String down_url_local;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.magazineid);
        dest.writeString(this.name);
        dest.writeString(this.read_des);
        dest.writeString(this.down_des);
        dest.writeString(this.size_des);
        dest.writeString(this.addr_des);
        dest.writeString(this.time_des);
        dest.writeString(this.down_url);
        dest.writeString(this.down_url_local);
    }

    /**
     * Leaves every field null. It is needed because declaring the Parcel constructor removes
     * Java's implicit default constructor.
     */
    public VideoDetailsModel() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. The Parcel carries
     * only values, so swapping two lines would silently put, for example, the name value into
     * magazineid.
     */
    protected VideoDetailsModel(Parcel in) {
        this.id = in.readString();
        this.magazineid = in.readString();
        this.name = in.readString();
        this.read_des = in.readString();
        this.down_des = in.readString();
        this.size_des = in.readString();
        this.addr_des = in.readString();
        this.time_des = in.readString();
        this.down_url = in.readString();
        this.down_url_local = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<VideoDetailsModel> CREATOR = new Parcelable.Creator<VideoDetailsModel>() {
        @Override
        public VideoDetailsModel createFromParcel(Parcel source) {
            return new VideoDetailsModel(source);
        }

        @Override
        public VideoDetailsModel[] newArray(int size) {
            return new VideoDetailsModel[size];
        }
    };
}
