/*
 * Binds one OPF manifest item from XML attributes and carries it across Android parcels. Simple
 * XML fills the five string fields from the id, href, media-type, properties and fallback
 * attributes; the first three are required. getCharset reads the charset parameter out of the
 * stored media type. writeToParcel and the Parcel constructor must agree on field order.
 */
package cn.com.teldadex.reader.epub.model.el;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.simpleframework.xml.Attribute;

/**
 * A single item in OPF manifest.
 */
public class Item implements Parcelable {

    @Attribute
    private String     id;
    @Attribute
    private String     href;

    @Attribute(name = "media-type")
    private String     mediaType;

    @Attribute(required = false)
    private String     properties;

    @Attribute(name = "fallback", required = false)
    private String     fallback;

    /**
     * Returns the charset parameter of the media type, or null if there is none.
     */
    public String getCharset(){
        String mediaType = this.mediaType;
        if (mediaType == null){
            return null;
        }
        // Segment 0 is the bare media type, so only segments 1 onward are checked as parameters;
        // with no ';' there is nothing to scan.
        String[] s = mediaType.split(";");
        if (s.length < 2){
            return null;
        }
        for(int i = 1; i < s.length; i++){
            String param = s[i].trim();
            // The prefix test ignores case but the value keeps its own case, so "text/html;
            // Charset=UTF-8" yields "UTF-8".
            if (param.toLowerCase(Locale.ROOT).startsWith("charset=")){
                // Returns the text between the first and second '=', so "charset=utf-8" gives
                // "utf-8".
                return param.split("=")[1];
            }
        }
        return null;
    }

    public String getFallback(){
        return fallback;
    }

    public String getId(){
        return id;
    }

    public String getHref(){
        return href;
    }

    public String getMediaType(){
        return mediaType;
    }

    public String getProperties(){
        return properties;
    }

    public void setFallback(String fallback){
        this.fallback = fallback;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setHref(String href){
        this.href = href;
    }

    public void setMediaType(String mediaType){
        this.mediaType = mediaType;
    }

    public void setProperties(String properties){
        this.properties = properties;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i){
        // The order id, href, mediaType, properties, fallback is the order the Parcel constructor
        // reads back; changing one without the other swaps field values.
        parcel.writeString(this.id);
        parcel.writeString(this.href);
        parcel.writeString(this.mediaType);
        parcel.writeString(this.properties);
        parcel.writeString(this.fallback);
    }

    public Item(){
    }

    protected Item(Parcel in){
        this.id = in.readString();
        this.href = in.readString();
        this.mediaType = in.readString();
        this.properties = in.readString();
        this.fallback = in.readString();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>(){
        @Override
        public Item createFromParcel(Parcel source){
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size){
            return new Item[size];
        }
    };
}
