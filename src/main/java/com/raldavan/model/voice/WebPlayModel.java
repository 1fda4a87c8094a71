/*
 * Moves an id, a type string, one AudioInfo and a list of AudioInfo through an Android Parcel. The
 * constructor reads the four fields in the same order that writeToParcel writes them.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebPlayModel  implements Parcelable {

    public int id;
    public String type;
    public AudioInfo info;
    public List<AudioInfo> list;


    /**
     * Reads in exactly the order writeToParcel writes: int, string, parcelable, typed list. If one
     * side's order changes without the other, every field after that point is misread.
     */
    protected WebPlayModel(Parcel in) {
        id = in.readInt();
        type = in.readString();
        info = in.readParcelable(AudioInfo.class.getClassLoader());
        list = in.createTypedArrayList(AudioInfo.CREATOR);
    }

    public static final Creator<WebPlayModel> CREATOR = new Creator<WebPlayModel>() {
        @Override
        public WebPlayModel createFromParcel(Parcel in) {
            return new WebPlayModel(in);
        }

        @Override
        public WebPlayModel[] newArray(int size) {
            return new WebPlayModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeParcelable(this.info, flags);
        // Pairs with createTypedArrayList in the constructor. A null list is written as a marker
        // and read back as null, not as an empty list.
        dest.writeTypedList(list);
    }

}
