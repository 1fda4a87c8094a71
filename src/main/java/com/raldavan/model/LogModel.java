/*
 * Holds one log record as seven public String fields that callers set directly, renders it as a
 * comma-separated line, and parcels the strings in the same order on write and read.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogModel implements Parcelable {

	public String time;
	public String sessionid;
	public String userid;
	public String viewid;
	public String screenorientation;
	public String action;
	public String remark;

	
	public static final Creator<LogModel> CREATOR = new Creator<LogModel>() {
		@Override
		public LogModel createFromParcel(Parcel in) {
			return new LogModel(in);
		}

		@Override
		public LogModel[] newArray(int size) {
			return new LogModel[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Joins the seven fields with commas in declaration order. A null field prints as null, and a
	 * comma inside a value is not escaped, so splitting the line can give more than seven parts.
	 */
	@Override
    public String toString() {
    	return time + "," + sessionid + "," + userid + "," + viewid + "," + screenorientation + "," + action + "," + remark;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.time);
		dest.writeString(this.sessionid);
		dest.writeString(this.userid);
		dest.writeString(this.viewid);
		dest.writeString(this.screenorientation);
		dest.writeString(this.action);
		dest.writeString(this.remark);
	}
	
	public LogModel() {
		
	}
	
	public LogModel(Parcel in) {
		this.time = in.readString();
		this.sessionid = in.readString();
		this.userid = in.readString();
		this.viewid = in.readString();
		this.screenorientation = in.readString();
		this.action = in.readString();
		this.remark = in.readString();
	}
}
