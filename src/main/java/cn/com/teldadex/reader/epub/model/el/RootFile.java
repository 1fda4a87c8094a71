/*
 * Binds a container rootfile element's full-path and media-type attributes, both required, and
 * parcels them. Equality and hashing are based on both values. The two-argument constructor lets
 * code build an entry without XML. writeToParcel and the Parcel constructor must keep fullPath
 * before mediaType.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Container rootfile element.
 */
@Element(name = "rootfile")
public class RootFile implements Parcelable {

    /**
     * pointer to OPF file.
     */
    @Attribute(name = "full-path")
    private String fullPath;

    @Attribute(name = "media-type")
    private String mediaType;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // fullPath is written first and mediaType second; RootFile(Parcel) relies on that order.
        dest.writeString(this.fullPath);
        dest.writeString(this.mediaType);
    }

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        RootFile rootFile = (RootFile)o;
        // Two entries are equal only when both the path and the media type match; null on both
        // sides counts as a match through Objects.equals.
        return Objects.equals(fullPath, rootFile.fullPath) && Objects.equals(mediaType, rootFile.mediaType);
    }

    @Override
    public int hashCode(){
        // Uses the same two fields as equals, keeping the equals and hashCode contract for use in
        // hash-based collections.
        return Objects.hash(fullPath, mediaType);
    }

    public String getFullPath(){
        return fullPath;
    }

    public String getMediaType(){
        return mediaType;
    }

    public void setFullPath(String fullPath){
        this.fullPath = fullPath;
    }

    public void setMediaType(String mediaType){
        this.mediaType = mediaType;
    }

    public RootFile(){
    }

    public RootFile(String fullPath, String mediaType){
        this.fullPath = fullPath;
        this.mediaType = mediaType;
    }

    protected RootFile(Parcel in){
        // Reads fullPath then mediaType, mirroring writeToParcel.
        this.fullPath = in.readString();
        this.mediaType = in.readString();
    }

    public static final Creator<RootFile> CREATOR = new Creator<RootFile>(){
        @Override
        public RootFile createFromParcel(Parcel source){
            return new RootFile(source);
        }

        @Override
        public RootFile[] newArray(int size){
            return new RootFile[size];
        }
    };
}
