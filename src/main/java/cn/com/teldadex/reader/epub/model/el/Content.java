/*
 * Holds the src attribute of a table-of-contents content element, filled by the Simple XML
 * framework, and travels in a Parcel as that single string. Equality and hash use src alone, so
 * two entries pointing at the same target compare equal.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * NCX #content mapping: src points at the chapter file, optionally with a "#fragment".
 */
public class Content implements Parcelable {

    @Attribute(name = "src")
    private String src;

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.src);
    }

    public String getSrc(){
        return src;
    }

    public void setSrc(String src){
        this.src = src;
    }

    public Content(){
    }

    protected Content(Parcel in){
        // Reads fields in the order writeToParcel wrote them; a new field must be added to both
        // methods at the same position.
        this.src = in.readString();
    }

    public static final Creator<Content> CREATOR = new Creator<Content>(){
        @Override
        public Content createFromParcel(Parcel source){
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size){
            return new Content[size];
        }
    };

    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        return Objects.equals(src, ((Content)o).src);
    }

    @Override
    public int hashCode(){
        return Objects.hash(src);
    }
}
