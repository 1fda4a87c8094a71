/*
 * Holds an int year and an int count and makes the pair Parcelable; both read as 0 when unset.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YearModel implements Parcelable {
	private int year;
	private int count;

	public YearModel() {
		super();
	}

	public int getCount() {
		return count;
	}

	public int getYear() {
		return year;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes year before count, and the Parcel constructor reads them in the same order. A
		// Parcel holds only values, so swapping the reads would put the count into year.
		dest.writeInt(this.year);
		dest.writeInt(this.count);
	}

	protected YearModel(Parcel in) {
		this.year = in.readInt();
		this.count = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild YearModel instances from a Parcel.
	 */
	public static final Parcelable.Creator<YearModel> CREATOR = new Parcelable.Creator<YearModel>() {
		@Override
		public YearModel createFromParcel(Parcel source) {
			return new YearModel(source);
		}

		@Override
		public YearModel[] newArray(int size) {
			return new YearModel[size];
		}
	};
}
