/*
 * Parcelable description of a library section, rebuilt by CREATOR through the Parcel constructor,
 * which reads the six fields in the order writeToParcel writes them. The public constructor sets
 * only type, which leaves id, sort and default_show at 0 and name and groupname null.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One library (section) enabled for the organisation: its type decides the tab/screen, id -1
 * hides it. new LibraryListModel(type) describes a library by type alone.
 */
public class LibraryListModel implements Parcelable {
    public static final Creator<LibraryListModel> CREATOR = new Creator<LibraryListModel>() {
        @Override
        public LibraryListModel createFromParcel(Parcel in) {
            return new LibraryListModel(in);
        }

        @Override
        public LibraryListModel[] newArray(int size) {
            return new LibraryListModel[size];
        }
    };
    private int type;
    private int id;
    private String name;
    private String groupname;
    private int sort;
    private int default_show;

    public LibraryListModel(int type) {
        this.type = type;
    }

    /**
     * The field order here (type, id, name, groupname, sort, default_show) must mirror
     * writeToParcel, because a mismatch silently shifts values between fields.
     */
    protected LibraryListModel(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.groupname = in.readString();
        this.sort = in.readInt();
        this.default_show = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * groupname, sort and default_show have no getter but still travel through the parcel, so an
     * unparcelled copy keeps them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.groupname);
        dest.writeInt(this.sort);
        dest.writeInt(this.default_show);
    }
}
