/*
 * Holds one message as public id, text and flag fields plus a list of IssueInfo resources, with a
 * readable toString and Parcel support. writeToParcel and the Parcel constructor move the fields
 * in one fixed order; the resource list is written as a typed list and rebuilt through
 * IssueInfo.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description : 消息模型
 */
public class MessageModel implements Parcelable {

    public MessageModel() {
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "id=" + id +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", type=" + type +
                ", isCheck=" + isCheck +
                ", isDelete=" + isDelete +
                ", url='" + url + '\'' +
                ", resources=" + resources +
                '}';
    }

    public long id;
    public int status;
    public String title;
    public String content;
    public String creatTime;
    public int type;
    /**
     * Because this flag is skipped by the parcel, an unparcelled copy always starts with isCheck
     * false.
     */
    public boolean isCheck;
    public int isDelete;
    public String url;
    public List<IssueInfo> resources;


    @Override
    public int describeContents() {
        return 0;
    }

    // isCheck is not part of the parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.creatTime);
        dest.writeInt(this.type);
        dest.writeInt(this.isDelete);
        dest.writeString(this.url);
        // A null resources list is written as a marker that createTypedArrayList turns back into
        // null, so the reading side cannot assume a non-null list.
        dest.writeTypedList(this.resources);
    }

    /**
     * Each read must match a write in the same position; for example, reading isDelete before type
     * would swap the two ints.
     */
    public MessageModel(Parcel in) {
        this.id = in.readLong();
        this.status = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.creatTime = in.readString();
        this.type = in.readInt();
        this.isDelete = in.readInt();
        this.url = in.readString();
        this.resources = in.createTypedArrayList(IssueInfo.CREATOR);
    }

    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
