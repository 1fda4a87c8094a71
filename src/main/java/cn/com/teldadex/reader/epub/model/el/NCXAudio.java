/*
 * Holds the attributes of an audio clip attached to an NCX navigation label and moves them across
 * Android parcels. All five values are kept as raw strings. The clip begin and end times are not
 * parsed, so any time format in them passes through unchanged. The class carries no XML
 * annotations, so it is filled through its setters or its Parcel constructor.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NCX #navLabel #audio mapping.
 */
public class NCXAudio implements Parcelable {

    private String id;
    private String clazz;
    private String src;
    /**
     * Clip times stay as the source text; comparing or ordering them needs parsing by the caller.
     */
    private String clipBegin;
    private String clipEnd;

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Write order id, clazz, src, clipBegin, clipEnd must match the read order in
        // NCXAudio(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.clazz);
        dest.writeString(this.src);
        dest.writeString(this.clipBegin);
        dest.writeString(this.clipEnd);
    }

    @Override
    public int describeContents(){
        return 0;
    }

    public String getId(){
        return id;
    }

    public String getClazz(){
        return clazz;
    }

    public String getSrc(){
        return src;
    }

    public String getClipBegin(){
        return clipBegin;
    }

    public String getClipEnd(){
        return clipEnd;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setClazz(String clazz){
        this.clazz = clazz;
    }

    public void setSrc(String src){
        this.src = src;
    }

    public void setClipBegin(String clipBegin){
        this.clipBegin = clipBegin;
    }

    public void setClipEnd(String clipEnd){
        this.clipEnd = clipEnd;
    }

    public NCXAudio(){
    }

    protected NCXAudio(Parcel in){
        // Reads the strings in exactly the order writeToParcel wrote them; a mismatch would shift
        // every later field.
        this.id = in.readString();
        this.clazz = in.readString();
        this.src = in.readString();
        this.clipBegin = in.readString();
        this.clipEnd = in.readString();
    }

    public static final Creator<NCXAudio> CREATOR = new Creator<NCXAudio>(){
        @Override
        public NCXAudio createFromParcel(Parcel source){
            return new NCXAudio(source);
        }

        @Override
        public NCXAudio[] newArray(int size){
            return new NCXAudio[size];
        }
    };


}
