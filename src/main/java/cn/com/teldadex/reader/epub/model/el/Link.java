/*
 * Holds a metadata link's href, rel and media type as plain strings and parcels them. It has no
 * XML binding annotations, so its fields are filled only through the setters or the Parcel
 * constructor.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * opf #metadata @link element mapping.
 */
public class Link implements Parcelable {

    private String href;

    private String rel;

    private String mediaType;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // href, rel, mediaType is the same order Link(Parcel) reads back, so the two must change
        // together.
        dest.writeString(this.href);
        dest.writeString(this.rel);
        dest.writeString(this.mediaType);
    }

    public String getHref(){
        return href;
    }

    public String getMediaType(){
        return mediaType;
    }

    public String getRel(){
        return rel;
    }

    public void setHref(String href){
        this.href = href;
    }

    public void setMediaType(String mediaType){
        this.mediaType = mediaType;
    }

    public void setRel(String rel){
        this.rel = rel;
    }

    public Link(){
    }

    protected Link(Parcel in){
        this.href = in.readString();
        this.rel = in.readString();
        this.mediaType = in.readString();
    }

    public static final Creator<Link> CREATOR = new Creator<Link>(){
        @Override
        public Link createFromParcel(Parcel source){
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size){
            return new Link[size];
        }
    };
}
