/*
 * Holds one audio track's metadata and carries it between Android components as a Parcelable. Each
 * scalar field is written in a fixed order, and a nested BaseReferInfo and BaseExtraInfo are
 * written as parcelables. Two instances are equal when their file strings match. The hash code is
 * built from the same field, so the object can serve as a key in hash-based collections.
 */
package com.raldavan.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class AudioInfo
        implements Parcelable
{
    private int id ;
    private String title ;
    private String file ;
    private int duration ;
    private int size;
    private int album_type ;
    private int announcer_type ;
    private String created_at ;
    private String updated_at ;
    /**
     * refer and extra may be left null by the no-argument constructor; writeParcelable and
     * readParcelable pass a null through the parcel and back.
     */
    private BaseReferInfo refer ;
    private BaseExtraInfo extra ;

    public AudioInfo()
    {
    }

    public int getAlbum_type()
    {
        return album_type;
    }

    public int getAnnouncer_type()
    {
        return announcer_type;
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public int getDuration()
    {
        return duration;
    }

    public BaseExtraInfo getExtra()
    {
        return extra;
    }

    public String getFile()
    {
        return file;
    }

    public int getId()
    {
        return id;
    }

    public BaseReferInfo getRefer()
    {
        return refer;
    }

    public int getSize()
    {
        return size;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUpdated_at()
    {
        return updated_at;
    }

    public void setAlbum_type(int album_type)
    {
        this.album_type = album_type;
    }

    public void setAnnouncer_type(int announcer_type)
    {
        this.announcer_type = announcer_type;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setExtra(BaseExtraInfo extra)
    {
        this.extra = extra;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setRefer(BaseReferInfo refer)
    {
        this.refer = refer;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUpdated_at(String updated_at)
    {
        this.updated_at = updated_at;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        // Only the file string decides equality, so two records with the same file but different
        // titles or ids are equal. A null argument or any other type fails the instanceof test and
        // yields false.
        if ( obj instanceof AudioInfo ){
            return this.getFile().equals(((AudioInfo) obj).getFile());
        }

        return false ;

    }

    @Override
    public int hashCode()
    {
        // A null file hashes to 0; since equals also looks only at file, equal objects get equal
        // hashes.
        return file == null ? 0 : file.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order in the Parcel constructor. id, duration, size
        // and the two type fields are all ints, so a swap would not fail; the values would just
        // land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.file);
        dest.writeInt(this.duration);
        dest.writeInt(this.size);
        dest.writeInt(this.album_type);
        dest.writeInt(this.announcer_type);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeParcelable(this.refer, flags);
        dest.writeParcelable(this.extra, flags);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR calls it when
     * unparceling.
     */
    protected AudioInfo(Parcel in)
    {
        this.id = in.readInt();
        this.title = in.readString();
        this.file = in.readString();
        this.duration = in.readInt();
        this.size = in.readInt();
        this.album_type = in.readInt();
        this.announcer_type = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        // Passing the nested type's class loader lets readParcelable resolve BaseReferInfo and its
        // CREATOR.
        this.refer = in.readParcelable(BaseReferInfo.class.getClassLoader());
        this.extra = in.readParcelable(BaseExtraInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild AudioInfo objects and arrays from a
     * parcel.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>()
    {
        @Override public AudioInfo createFromParcel(Parcel source)
        {
            return new AudioInfo(source);
        }

        @Override public AudioInfo[] newArray(int size)
        {
            return new AudioInfo[size];
        }
    };
}
