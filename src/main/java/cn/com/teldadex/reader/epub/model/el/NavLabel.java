/*
 * Binds an NCX navigation label's optional text, audio and img child elements and parcels them.
 * The audio part is a nested NCXAudio parcelable and the other two are strings. Any of the three
 * may be null after binding.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

/**
 * NCX #navLabel mapping.
 */
public class NavLabel implements Parcelable {

    @Element(required = false)
    private String   text;

    @Element(required = false)
    private NCXAudio audio;

    @Element(required = false)
    private String   img;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.text);
        // writeParcelable also records the NCXAudio class name, and a null audio is written as a
        // null marker, so labels without audio still round-trip.
        dest.writeParcelable(this.audio, flags);
        dest.writeString(this.img);
    }

    public NCXAudio getAudio(){
        return audio;
    }

    public String getImg(){
        return img;
    }

    public String getText(){
        return text;
    }

    public void setAudio(NCXAudio audio){
        this.audio = audio;
    }

    public void setImg(String img){
        this.img = img;
    }

    public void setText(String text){
        this.text = text;
    }

    public NavLabel(){
    }

    protected NavLabel(Parcel in){
        this.text = in.readString();
        // The NCXAudio class loader is passed so the nested parcelable can be rebuilt; a null
        // written earlier comes back as null.
        this.audio = in.readParcelable(NCXAudio.class.getClassLoader());
        this.img = in.readString();
    }

    public static final Creator<NavLabel> CREATOR = new Creator<NavLabel>(){
        @Override
        public NavLabel createFromParcel(Parcel source){
            return new NavLabel(source);
        }

        @Override
        public NavLabel[] newArray(int size){
            return new NavLabel[size];
        }
    };


}
