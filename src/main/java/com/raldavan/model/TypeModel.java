/*
 * Pairs an int category with a name and makes the pair Parcelable, so it can be written to and
 * rebuilt from an Android Parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeModel implements Parcelable {
	public int category;
	public String name;

	public TypeModel() {
		super();
	}

	public int getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes category, then name. The Parcel constructor must read them in this same order,
	 * because a Parcel holds no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.category);
		dest.writeString(this.name);
	}

	/**
	 * Reads back in the order writeToParcel wrote; a name written as null reads back as null.
	 */
	protected TypeModel(Parcel in) {
		this.category = in.readInt();
		this.name = in.readString();
	}

	public static final Parcelable.Creator<TypeModel> CREATOR = new Parcelable.Creator<TypeModel>() {
		@Override
		public TypeModel createFromParcel(Parcel source) {
			return new TypeModel(source);
		}

		@Override
		public TypeModel[] newArray(int size) {
			return new TypeModel[size];
		}
	};
}
