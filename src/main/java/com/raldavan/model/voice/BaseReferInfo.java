/*
 * Holds four integer ids that tie an audio or collection record to a resource, an issue, a
 * resource type and an article. It is parcelled as four ints in a fixed order and nested inside
 * AudioInfo and CollectionInfo.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseReferInfo
        implements Parcelable
{
    private int resource_id ;
    private int issue_id;
    private int resource_type ;
    private int article_id;

    public int getArticle_id()
    {
        return article_id;
    }

    public int getIssue_id()
    {
        return issue_id;
    }

    public int getResource_id()
    {
        return resource_id;
    }

    public int getResource_type()
    {
        return resource_type;
    }

    public void setArticle_id(int article_id)
    {
        this.article_id = article_id;
    }

    public void setIssue_id(int issue_id)
    {
        this.issue_id = issue_id;
    }

    public void setResource_id(int resource_id)
    {
        this.resource_id = resource_id;
    }

    public void setResource_type(int resource_type)
    {
        this.resource_type = resource_type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order resource_id, issue_id, resource_type, article_id must match the constructor
        // below. A mismatch would silently swap ids, because every value is an int.
        dest.writeInt(this.resource_id);
        dest.writeInt(this.issue_id);
        dest.writeInt(this.resource_type);
        dest.writeInt(this.article_id);
    }

    /**
     * All ids default to zero when built with this constructor.
     */
    public BaseReferInfo()
    {
    }

    protected BaseReferInfo(Parcel in)
    {
        this.resource_id = in.readInt();
        this.issue_id = in.readInt();
        this.resource_type = in.readInt();
        this.article_id = in.readInt();
    }

    /**
     * Rebuilds the object through the Parcel constructor; AudioInfo and CollectionInfo reach it
     * through readParcelable with this class's loader.
     */
    public static final Creator<BaseReferInfo> CREATOR = new Creator<BaseReferInfo>()
    {
        @Override
        public BaseReferInfo createFromParcel(Parcel source)
        {
            return new BaseReferInfo(source);
        }

        @Override
        public BaseReferInfo[] newArray(int size)
        {
            return new BaseReferInfo[size];
        }
    };
}
