/*
 * Holds descriptive text attached to an audio or collection record: issue and resource names,
 * cover, time text, source, organisation, author, user and one album id. Both AudioInfo and
 * CollectionInfo nest it as a parcelable. It is flattened as a sequence of strings with one int in
 * third place, and read back in the same sequence.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseExtraInfo
        implements Parcelable
{
    /**
     * All text fields start as null; writeString accepts null and readString returns null, so
     * missing values survive a parcel round trip.
     */
    private String issue_name ;
    private String resource_name ;
    private int album_id ;
    private String cover ;
    private String friendly_time ;
    private String source_type ;
    private String source_title ;
    private String org_name ;
    private String author ;
    private String username;

    public int getAlbum_id()
    {
        return album_id;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getCover()
    {
        return cover;
    }

    public String getFriendly_time()
    {
        return friendly_time;
    }

    public String getIssue_name()
    {
        return issue_name;
    }

    public String getOrg_name()
    {
        return org_name;
    }

    public String getResource_name()
    {
        return resource_name;
    }

    public String getSource_title()
    {
        return source_title;
    }

    public String getSource_type()
    {
        return source_type;
    }

    public String getUsername()
    {
        return username;
    }

    public void setAlbum_id(int album_id)
    {
        this.album_id = album_id;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setFriendly_time(String friendly_time)
    {
        this.friendly_time = friendly_time;
    }

    public void setIssue_name(String issue_name)
    {
        this.issue_name = issue_name;
    }

    public void setOrg_name(String org_name)
    {
        this.org_name = org_name;
    }

    public void setResource_name(String resource_name)
    {
        this.resource_name = resource_name;
    }

    public void setSource_title(String source_title)
    {
        this.source_title = source_title;
    }

    public void setSource_type(String source_type)
    {
        this.source_type = source_type;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    /**
     * This order is the wire format: two strings, album_id as an int, then seven strings.
     * Reordering the strings would not fail at runtime but would shift text into the wrong fields,
     * so writes and reads must change together.
     */
    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.issue_name);
        dest.writeString(this.resource_name);
        dest.writeInt(this.album_id);
        dest.writeString(this.cover);
        dest.writeString(this.friendly_time);
        dest.writeString(this.source_type);
        dest.writeString(this.source_title);
        dest.writeString(this.org_name);
        dest.writeString(this.author);
        dest.writeString(this.username);
    }

    /**
     * Leaves every string null and album_id zero until setters fill them in.
     */
    public BaseExtraInfo()
    {
    }

    /**
     * Mirrors writeToParcel field by field; the readInt for album_id must stay in third position
     * to stay aligned with the written int.
     */
    protected BaseExtraInfo(Parcel in)
    {
        this.issue_name = in.readString();
        this.resource_name = in.readString();
        this.album_id = in.readInt();
        this.cover = in.readString();
        this.friendly_time = in.readString();
        this.source_type = in.readString();
        this.source_title = in.readString();
        this.org_name = in.readString();
        this.author = in.readString();
        this.username = in.readString();
    }

    /**
     * The static CREATOR is what readParcelable in AudioInfo and CollectionInfo uses to rebuild
     * this object from the parcel.
     */
    public static final Parcelable.Creator<BaseExtraInfo> CREATOR
            = new Parcelable.Creator<BaseExtraInfo>()
    {
        @Override public BaseExtraInfo createFromParcel(Parcel source)
        {
            return new BaseExtraInfo(source);
        }

        @Override public BaseExtraInfo[] newArray(int size)
        {
            return new BaseExtraInfo[size];
        }
    };
}
