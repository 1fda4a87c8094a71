/*
 * A department tree that can be parcelled: id, name and child departments, written and read in the
 * same order. Children are parcelled recursively as DepartMultiModel. toString returns only the
 * name, so a view that labels items through toString shows plain department names.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A department of an organisation with its sub-departments. toString() is the name, which the
 * department picker wheel shows.
 */
public class DepartMultiModel implements Parcelable {
    public static final Creator<DepartMultiModel> CREATOR = new Creator<DepartMultiModel>() {
        @Override
        public DepartMultiModel createFromParcel(Parcel in) {
            return new DepartMultiModel(in);
        }

        @Override
        public DepartMultiModel[] newArray(int size) {
            return new DepartMultiModel[size];
        }
    };
    private int id;
    private String name;
    private List<DepartMultiModel> children;

    protected DepartMultiModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Rebuilds sub-departments recursively through CREATOR. A null list stays null, which
        // marks a department with no children list.
        this.children = in.createTypedArrayList(DepartMultiModel.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DepartMultiModel> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Returns the name as it stands, null included, so a picker that calls toString shows
        // exactly what this field holds.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.children);
    }
}
