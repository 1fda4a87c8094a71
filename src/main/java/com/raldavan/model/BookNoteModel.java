/*
 * Holds one note on an electronic resource, filled from JSON whose keys the @SerializedName
 * annotations fix, and passed between Android components as a Parcelable. writeToParcel writes the
 * twelve fields in a fixed order, and the Parcel constructor reads them back in that same order,
 * so the two methods must always change together. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel. Apart from setNote, nothing in the class changes a field after
 * construction.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/*
 * 电子资源笔记
 *
 */
public class BookNoteModel implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor and sizes arrays when a Parcel
     * holds many notes.
     */
    public static final Creator<BookNoteModel> CREATOR = new Creator<BookNoteModel>() {
        @Override
        public BookNoteModel createFromParcel(Parcel in) {
            return new BookNoteModel(in);
        }

        @Override
        public BookNoteModel[] newArray(int size) {
            return new BookNoteModel[size];
        }
    };
    /*笔记*/
    @SerializedName("note")
    private String note;
    /*图书ID*/
    @SerializedName("resourceId")
    private int resourceId = 0;
    /*期ID*/
    @SerializedName("issueId")
    private int issueId = 0;
    /*笔记类型*/
    @SerializedName("noteType")
    private int noteType = 0;
    /*阅读器类型*/
    @SerializedName("readType")
    private int readType = 0;
    /*笔记定位*/
    @SerializedName("location")
    private String location;
    /*笔记主键ID*/
    @SerializedName("id")
    private int id;
    /*期名称*/
    @SerializedName("title")
    private String title;
    /*用户id*/
    @SerializedName("userId")
    private int userId = 0;
    /*期简介*/
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("resourceType")
    private int resourceType = 0;
    /*更新时间*/
    @SerializedName("uptime")
    private int uptime;

    /**
     * Reads in exactly the order writeToParcel wrote, with strings and ints interleaved; reading
     * resourceId before note, for example, would take the note's string data as an int and shift
     * every later field.
     */
    protected BookNoteModel(Parcel in) {
        note = in.readString();
        resourceId = in.readInt();
        issueId = in.readInt();
        noteType = in.readInt();
        readType = in.readInt();
        location = in.readString();
        id = in.readInt();
        title = in.readString();
        userId = in.readInt();
        introduction = in.readString();
        resourceType = in.readInt();
        uptime = in.readInt();
    }

    /**
     * Builds the string by concatenating the int with an empty string, so an id of 42 gives "42"
     * and an unset id gives "0"; the result is never null.
     */
    public String getId() {
        return id + "";
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getLocation() {
        return location;
    }

    public String getNote() {
        return note;
    }

    public int getNoteType() {
        return noteType;
    }

    public int getReadType() {
        return readType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getTitle() {
        return title;
    }

    public int getUptime() {
        return uptime;
    }

    public int getUserId() {
        return userId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout: a new field must be written and read at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(note);
        dest.writeInt(resourceId);
        dest.writeInt(issueId);
        dest.writeInt(noteType);
        dest.writeInt(readType);
        dest.writeString(location);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(userId);
        dest.writeString(introduction);
        dest.writeInt(resourceType);
        dest.writeInt(uptime);
    }
}
